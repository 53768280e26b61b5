import java.awt.Color;
import java.util.StringTokenizer;

class colorc
{
  // Parses "#RRGGBB" or "r,g,b" into a Color
  public static Color ConvertColor(String s1)
  {
    int red = 0;
    int green = 0;
    int blue = 0;
    s1 = s1.trim();

    int x = s1.indexOf("#");
    if (x != -1 && x+1 != s1.length())
    {
      // Everything after "#" is read as hex, e.g. "#FF8000" gives red 255, green 128, blue 0.
      return new Color(Integer.parseInt(s1.substring(x+1), 16));

    }
    
    StringTokenizer stringtokenizer = new StringTokenizer(s1, ",");

    if (stringtokenizer.countTokens() != 3)
    {      
      // Any count of parts but three counts as invalid and gives black.
      return Color.black;
    }
    
    while (stringtokenizer.hasMoreTokens()) {
	 red = Integer.parseInt(stringtokenizer.nextToken().trim());
	 green = Integer.parseInt(stringtokenizer.nextToken().trim());
	 blue = Integer.parseInt(stringtokenizer.nextToken().trim());
	 
    }
    
    // Each value is clamped to 0..255, so values above 255 become 255 and negative ones 0.
    if (red > 255)
      red = 255;
    if (green > 255)
      green = 255;
    if (blue > 255)
      blue = 255;
    if (red < 0)
      red = 0;
    if (green < 0)
      green = 0;
    if (blue < 0)
      blue = 0;
    
    return new Color(red, green, blue);
  }
}
