package bluej.debugger.jdi;

import com.sun.jdi.CharValue;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

/**
 * Helpers for JDI values.
 */
public class JdiUtils
{
    private static final JdiUtils instance = new JdiUtils();

    /**
     * Get the shared instance.
     */
    public static JdiUtils getJdiUtils()
    {
        return instance;
    }

    /**
     * Get the text of a value as source code would show it: "null", a quoted string or char,
     * a number, or the type of an object.
     */
    public String getValueString(Value value)
    {
        if (value == null) {
            return "null";
        }
        if (value instanceof StringReference) {
            return "\"" + ((StringReference) value).value() + "\"";
        }
        if (value instanceof CharValue) {
            return "'" + ((CharValue) value).value() + "'";
        }
        if (value instanceof ObjectReference) {
            return "<object reference>";
        }
        return value.toString();
    }
}
