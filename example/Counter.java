/*
 * Holds one count per instance plus a static tally of instances made, and gives each method a
 * different kind of statement: if/else chains, for and for-each loops, while and do-while, switch,
 * try/catch/finally, labelled loops and a synchronized block.
 */
import java.util.List;

/**
 * A counter that shows the statements a kopenogram draws.
 */
public class Counter
{
    /**
     * Shared by all instances; only the constructor raises it, so it equals the number of Counter
     * objects built.
     */
    private static int created;
    private int count;

    static {
        created = 0;
    }

    public Counter()
    {
        created++;
    }

    public void increment()
    {
        count++;
    }

    public int getCount()
    {
        return count;
    }

    public String describe(int n)
    {
        if (n < 0) {
            return "negative";
        }
        else if (n == 0) {
            return "zero";
        }
        else {
            return "positive";
        }
    }

    public int sum(List<Integer> values)
    {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        for (int i = 0; i < values.size(); i++) {
            // This loop adds one to count per element, so summing a list of three values also
            // raises count by 3.
            count++;
        }
        return total;
    }

    public int countDown(int from)
    {
        int steps = 0;
        while (from > 0) {
            from--;
            steps++;
        }
        // The do-while body runs at least once, so from 3 returns 4, while from 0, 1 or any
        // negative value returns 2.
        do {
            steps++;
        } while (steps < 2);
        return steps;
    }

    public String dayName(int day)
    {
        String name;
        switch (day) {
            case 1:
                name = "Monday";
                break;
            case 2:
                name = "Tuesday";
            default:
                name = "Other";
        }
        return name;
    }

    public int parse(String text)
    {
        try {
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException(text);
        }
        finally {
            // Runs whether parsing returns or throws, so count rises once for every call, valid
            // text or not.
            count++;
        }
    }

    public int firstPair(int[][] grid)
    {
        outer:
        for (int[] row : grid) {
            for (int cell : row) {
                if (cell < 0) {
                    continue outer;
                }
                if (cell > 9) {
                    break outer;
                }
            }
        }
        synchronized (this) {
            count = 0;
        }
        return count;
    }
}
