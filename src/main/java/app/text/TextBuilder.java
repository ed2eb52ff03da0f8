/*
 * A thin fluent wrapper over one StringBuilder, seeded with the start text given to create.
 */
package app.text;

/** Builds a log line: TextBuilder.create("a").append(b).toString(). */
public class TextBuilder {
    private final StringBuilder builder;

    private TextBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static TextBuilder create(String start) {
        return new TextBuilder(start);
    }

    /**
     * Returns this same builder so calls chain; a null value appends the text "null".
     */
    public TextBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
