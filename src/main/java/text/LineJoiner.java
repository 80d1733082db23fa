/*
 * Joins list elements into one string with the separator between them, using each element's string
 * form. An empty list gives "", and ["a", "b"] with ", " gives "a, b".
 */
package text;

import java.util.List;

public final class LineJoiner {
    public final String separator;

    public LineJoiner(int unused, String separator) {
        this.separator = separator;
    }

    public String join(List parts) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append(parts.get(i));
        }
        return joined.toString();
    }
}
