// Stand-in for the game's MutableComponent: a literal text or a translation key with its arguments.
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");
    private final String key;
    private final Object[] args;

    MutableComponent(String key, Object... args) { this.key = key; this.args = args; }

    // Colours are not shown here.
    public MutableComponent m_130940_(ChatFormatting style) { return this; }

    @Override
    public String getString() {
        if (key == null) return (String) args[0];
        Matcher m = ARG.matcher(Language.get(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String fill = "%";
            if (!m.group().equals("%%")) {
                int i = m.group(1) == null ? next++ : Integer.parseInt(m.group(1)) - 1;
                Object arg = i < args.length ? args[i] : "";
                fill = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(fill));
        }
        return m.appendTail(out).toString();
    }

    @Override public String toString() { return getString(); }
}
