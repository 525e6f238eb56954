/*
 * Checks that ExpandTextView folds to 4 lines once six-line text is set, that a click lifts the
 * limit to Integer.MAX_VALUE, and that a second click restores the folded count.
 */
package com.dalvetor.zuogeshipin.community.widgets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandTextViewTest {

    @Test
    public void aTapUnfoldsTheTextAndASecondFoldsItAgain() {
        ExpandTextView view = new ExpandTextView(RuntimeEnvironment.getApplication());
        view.setText("很长的一段文字\n二\n三\n四\n五\n六");
        int folded = view.getMaxLines();
        assertEquals(4, folded);
        view.performClick();
        assertEquals(Integer.MAX_VALUE, view.getMaxLines());
        view.performClick();
        assertEquals(folded, view.getMaxLines());
    }
}
