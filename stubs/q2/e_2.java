// Stand-in for a colour-picker library's listener for a tapped colour (not served here).
package q2;

/** Told the colour the user taps in the picker. */
public interface e_2 {
    void a(int color);
}
