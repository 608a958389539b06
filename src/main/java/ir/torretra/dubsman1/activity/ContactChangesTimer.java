/*
 * A one-shot countdown whose finish fills a Contact screen's list from the ContactChanges string
 * array, after hiding the progress bar. An empty array gives a single placeholder line; otherwise
 * each entry becomes one row. Entries containing "Version:" become header rows, with the text
 * placed between two thin line_blue rules. Other entries become centred white text with wide
 * margins. Ticks do nothing, so the timer only delays the list, and on finish it clears
 * contact.changesTimer.
 */
package ir.torretra.dubsman1.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;
import ir.torretra.dubsman1.ui.ViewUtils;

    class ContactChangesTimer extends CountDownTimer {
        final Contact contact;
        /**
         * Supplied by the caller and added to listLayout only when the array is empty, so it must
         * not already have a parent at that point.
         */
        private final TextView unknownChangesView;
        /**
         * Layout params used only with the placeholder view.
         */
        private final LinearLayout.LayoutParams itemParams;

        ContactChangesTimer(Contact contact, long millisInFuture, long countDownInterval, TextView changesView, LinearLayout.LayoutParams itemParams) {
            super(millisInFuture, countDownInterval);
            this.contact = contact;
            unknownChangesView = changesView;
            this.itemParams = itemParams;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            contact.progressBar.setVisibility(View.GONE);
            String[] changes = App.resources.getStringArray(R.array.ContactChanges);
            // An empty array still gives the user a visible message instead of a blank list.
            if (changes.length == 0) {
                unknownChangesView.setText("(Changes Unknown)");
                contact.listLayout.addView(unknownChangesView, itemParams);
            } else {
                // smallGap (5 dp) and largeGap (15 dp), converted to pixels, set every rule length
                // and margin below.
                int smallGap = ViewUtils.dpToPx(5);
                int largeGap = ViewUtils.dpToPx(15);
                for (int i = 0; i < changes.length; i++) {
                    String change = changes[i];
                    TextView view = new TextView(contact);
                    // The check is contains, so "Version:" anywhere in the entry, not only at its
                    // start, makes it a header.
                    if (change.contains("Version:")) {
                        RelativeLayout changeLayout = new RelativeLayout(contact);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.setMargins(largeGap, 0, 0, 0);
                        // A generated id is needed so the right rule can be placed RIGHT_OF this
                        // text view.
                        view.setId(ViewUtils.generateViewId());
                        TextViewCompat.setTextAppearance(view, android.R.style.TextAppearance_Small);
                        view.setShadowLayer(10, 0, 0, ContextCompat.getColor(contact, R.color.line_blue));
                        view.setTextColor(Color.WHITE);
                        view.setText(change);
                        changeLayout.addView(view, textParams);

                        View leftLine = new View(contact);
                        // The left rule is largeGap - smallGap = 10 dp wide and 0.5 dp tall.
                        // Because the text starts at largeGap (15 dp), a 5 dp space is left
                        // between this rule and the text.
                        RelativeLayout.LayoutParams leftLineParams = new RelativeLayout.LayoutParams(largeGap - smallGap, ViewUtils.dpToPx(0.5f));
                        leftLineParams.setMargins(0, 0, largeGap, 0);
                        leftLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        leftLine.setBackgroundColor(ContextCompat.getColor(contact, R.color.line_blue));
                        changeLayout.addView(leftLine, leftLineParams);

                        View rightLine = new View(contact);
                        RelativeLayout.LayoutParams rightLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(0.5f));
                        rightLineParams.setMargins(smallGap, 0, 0, 0);
                        rightLineParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        rightLine.setBackgroundColor(ContextCompat.getColor(contact, R.color.line_blue));
                        // The right rule starts smallGap after the text and stretches to the right
                        // edge, so each header reads as text framed by two rules.
                        rightLineParams.addRule(RelativeLayout.RIGHT_OF, view.getId());
                        changeLayout.addView(rightLine, rightLineParams);

                        contact.listLayout.addView(changeLayout, layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Non-header entries get largeGap on all four sides.
                        layoutParams.setMargins(largeGap, largeGap, largeGap, largeGap);
                        view.setTextColor(Color.WHITE);
                        view.setGravity(Gravity.CENTER);
                        view.setText(change);
                        contact.listLayout.addView(view, layoutParams);
                    }
                }
            }
            // Clearing the field drops the Contact's reference to this finished timer.
            contact.changesTimer = null;
        }
    }
