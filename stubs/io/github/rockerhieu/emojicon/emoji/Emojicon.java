/*
 * Stand-in for emojicon (io.github.rockerhieu.emojicon), which no registry serves. Written from the
 * app's call sites; only the members the app calls.
 */
package io.github.rockerhieu.emojicon.emoji;

/** One emoji: its text. */
public class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
