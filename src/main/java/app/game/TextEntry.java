/*
 * Holds a text entry and its tags; getName cuts the text at the first '('.
 */
package app.game;

public final class TextEntry {
   public byte kind;
   public String note;
   public String text;
   public String tag;
   public byte flags;

   public final String getName() {
      String original = this.text;
      // 40 is '('. "Sword (rare)" gives "Sword " with its trailing space; a '(' at position 0, or
      // none at all, keeps the whole text.
      int paren = original.indexOf(40);
      String name = original;
      if(paren > 0) {
         name = original;
         if(paren < this.text.length()) {
            name = this.text.substring(0, paren);
         }
      }

      return name;
   }
}
