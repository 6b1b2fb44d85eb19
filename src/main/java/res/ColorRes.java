package res;

import com.dravoria.wordsearchgerman.R;

public final class ColorRes {
   public static final int textColor = R.color.textColor;
}
