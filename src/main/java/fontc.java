/*
 * Builds an AWT Font from a delimited "name, style, size" string, matching the style word
 * case-insensitively.
 */
import java.awt.Font;
import java.util.StringTokenizer;

class fontc
{
  // Parses "name,style,size", e.g. "Helvetica,bold,12", into a Font
  public static Font getFontSD(String s, String delimiter)
  {
    StringTokenizer stringtokenizer = new StringTokenizer(s, delimiter);
    String name = stringtokenizer.nextToken().trim();
    String style = stringtokenizer.nextToken().trim().toLowerCase();
    // Fewer than three tokens throws NoSuchElementException, and a non-numeric size throws
    // NumberFormatException.
    int size = Integer.parseInt(stringtokenizer.nextToken().trim());

    // Any other style word, such as "plain", leaves the style plain.
    int i = Font.PLAIN;
    if (style.equals("bold"))
      i = Font.BOLD;
    else if (style.equals("italic"))
      i = Font.ITALIC;
    else if (style.equals("bolditalic"))
      i = Font.BOLD + Font.ITALIC;

    return new Font(name, i, size);
  }
}
