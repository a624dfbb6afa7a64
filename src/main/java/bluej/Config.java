package bluej;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Class to handle application configuration: the labels resource
 * (labels.properties) and the configuration items (config.defs).
 */
public final class Config
{
    private static final Properties labels = load("labels.properties");
    private static final Properties items = load("config.defs");

    private Config() {}

    private static Properties load(String name)
    {
        Properties props = new Properties();
        try (InputStream in = Config.class.getResourceAsStream(name)) {
            if (in != null) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        catch (IOException ioe) {
            throw new IllegalStateException("Cannot read resource " + name, ioe);
        }
        return props;
    }

    /**
     * Get a string from the labels resource. A missing key returns the key itself.
     */
    public static String getString(String strname)
    {
        return labels.getProperty(strname, strname);
    }

    /**
     * Get a configuration item, or null if it is not set.
     */
    public static String getPropString(String itemname)
    {
        return items.getProperty(itemname);
    }

    /**
     * Get a colour from a configuration item written as "r,g,b", or null if the item is not set.
     */
    public static Color getOptionalItemColour(String itemname)
    {
        String rgb = getPropString(itemname);
        if (rgb == null) {
            return null;
        }
        String[] parts = rgb.split(",");
        return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                Integer.parseInt(parts[2].trim()));
    }

    /**
     * Get the image file that the configuration item names, scaled to the given size.
     */
    public static BufferedImage getKopenArrImageFile(String propname, int width, int height)
    {
        String file = getPropString(propname);
        try (InputStream in = Config.class.getResourceAsStream("images/" + file)) {
            BufferedImage original = ImageIO.read(in);
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = scaled.createGraphics();
            g.drawImage(original, 0, 0, width, height, null);
            g.dispose();
            return scaled;
        }
        catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read image of " + propname, e);
        }
    }
}
