/*
 * Static initialization sets DEFAULT_VALUE to zero and compiles a ${name} placeholder pattern.
 */
package unnamed;

import java.util.regex.Pattern;

public final class Placeholders {
	
	   public static final int DEFAULT_VALUE;

	   static {
	       DEFAULT_VALUE = 0;
	       Pattern.compile("\\$\\{(.*?)\\}");
	   }

}
