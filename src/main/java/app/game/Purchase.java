/*
 * Store purchase entry holding a key, type, code and display text, with billing state and item
 * vectors. The constructor trims a marker out of the text. firstChar and keyLabel turn character
 * codes into short labels.
 */
package app.game;

import java.util.Vector;

import app.layout.LayoutUtil;
import app.util.StringUtil;

import com.android.billingclient.api.f_2;

public final class Purchase
{
  public int index;

  public final String key;

  public final byte code;

  public final int type;

  public String text;

  public f_2 billingResult;

  public boolean active;

  public Vector subItems;

  public Vector items;

  public Purchase(String key, int type, String text, byte code)
  {
    this.active = false;
    this.index = -1;
    this.billingResult = null;
    if(text != null) {
      // cut out the first "/x" marker (x from 'j' on) and join the two parts with a space
      for(int pos = 0; pos < text.length(); ++pos) {
        if(text.charAt(pos) == 47) {
          int next = pos + 1;
          if(next < text.length()) {
            int marker = text.charAt(next) - 106;
            if(marker >= 0 && marker < 16) {
              String head = text.substring(0, pos);
              next = pos + 2;
              if(next < text.length()) {
                text = StringUtil.concat(head, " ").append(text.substring(next, text.length())).toString();
              } else {
                text = head;
              }
              break;
            }
          }
        }
      }
    }
    this.key = key;
    this.text = text;
    this.code = code;
    this.type = type;
  }

  public final int firstChar() {
    // A null or empty text gives 116 in place of a first character.
    return this.text != null && this.text.length() >= 1?this.text.charAt(0):116;
  }

  public static final String keyLabel(int key, boolean withName)
  {
    // Maps a key to a character code. For example, key 100 gives 84, so the result is ".T.". Keys
    // not listed give 65, and keys 14 to 16 map to themselves.
    int letter;
    if(key != 100) {
      if(key != 103) {
        letter = 65;
        if(key != 116) {
          if(key != 120) {
            if(key != 122) {
              if(key != 113) {
                if(key != 114) {
                  switch(key) {
                  case 14:
                    letter = 14;
                    break;
                  case 15:
                    letter = 15;
                    break;
                  case 16:
                    letter = 16;
                    break;
                  default:
                    switch(key) {
                    case 107:
                      letter = 71;
                      break;
                    case 108:
                      // Key 108 returns a resource string directly instead of a dotted letter.
                      return GameStateHelper.getResString(2131626500);
                    case 109:
                      letter = 80;
                    }
                  }
                } else {
                  letter = 82;
                }
              } else {
                letter = 87;
              }
            } else {
              letter = 66;
            }
          } else {
            letter = 83;
          }
        }
      } else {
        letter = 69;
      }
    } else {
      letter = 84;
    }

    // Key 109 with withName set passes ".P", GameView.pendingName and a space to
    // LayoutUtil.appendPair in place of the closing dot.
    if(key == 109 && withName) {
      int state = GameView.screenState;
      return LayoutUtil.appendPair(new StringBuilder(".").append((char)letter), GameView.pendingName, " ");
    }
    return "." + (char)letter + ".";
  }

}
