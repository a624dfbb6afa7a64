/**
 * A crate of items; package.properties gives it the crate role.
 */
public class Crate implements Measurable
{
    private int items;

    public Crate()
    {
        items = 0;
    }

    public void add(int more)
    {
        items = items + more;
    }

    public int size()
    {
        return items * UNIT;
    }
}
