package ids;

import com.dravoria.wordsearchgerman.R;

public final class ViewIds {
   public static final int rootLayout = R.id.rootLayout;
}
