/*
 * Activity that adds the "Gift" extra to the stored gem count once and shows both the gift and the
 * new count.
 */
package ir.torretra.dubsman1.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.torretra.dubsman1.R;

/**
 * Credits the daily gift ("Gift" extra) to the gem count and shows the new count.
 */
public class Transfer extends AppCompatActivity {

    TextView gemText;
    View gemLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        setTitle(R.string.TransferTitle);
        gemText = (TextView) findViewById(R.id.transfer_text_gem);
        gemLayout = findViewById(R.id.transfer_laye_gem);
        TextView giftText = (TextView) findViewById(R.id.transfer_text_gift);
        EditText priceEdit = (EditText) findViewById(R.id.transfer_editText_price);

        int gift = getIntent().getIntExtra("Gift", 0);
        // Credited only on first creation. A rotation recreates the activity with saved state and
        // must not credit the gift again.
        if (savedInstanceState == null) {
            // A missing extra adds 0. For example, a stored count of 50 and a gift of 20 stores
            // 70.
            Shop.writeGemCount(Shop.readGemCount() + gift);
        }
        giftText.setText(getString(R.string.TransferGift) + " " + gift);
        // Read back from the file, so a failed write still shows the old count.
        gemText.setText(Shop.readGemCount() + "");
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        findViewById(R.id.transfer_button_back).setOnClickListener(new BackClickListener(this));
    }
}
