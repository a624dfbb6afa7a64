/**
 * Something with a size.
 */
public interface Measurable
{
    int UNIT = 1;

    int size();
}
