import java.awt.Color;
import java.util.StringTokenizer;

class colorc
{
  // Parses "#RRGGBB" or "r,g,b" into a Color
  public static Color ConvertColor(String s1)
  {
    int i = 0;
    int j = 0;
    int k = 0;
    int l = 0;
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
	 i = Integer.parseInt(stringtokenizer.nextToken().trim());
	 j = Integer.parseInt(stringtokenizer.nextToken().trim());
	 k = Integer.parseInt(stringtokenizer.nextToken().trim());
	 
    }
    
    Color ret_val = null;

    // Each value is clamped to 0..255, so values above 255 become 255 and negative ones 0.
    if (i > 255)
      i = 255;
    if (j > 255)
      j = 255;
    if (k > 255)
      k = 255;
    if (i < 0)
      i = 0;
    if (j < 0)
      j = 0;
    if (k < 0)
      k = 0;
    
    ret_val = new Color(i, j, k);
    
    return ret_val;
  }
}
