/*
 * Shows the payment success screen, and when the launching intent carries a "Payment Id" extra,
 * the text view shows a success message followed by that id.
 */
package net.talrolor.ajenterprise;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class SuccessPageActivty extends AppCompatActivity {
    private TextView textView;
    private String paymentId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.succes_page);
        paymentId=getIntent().getStringExtra("Payment Id");
        textView=findViewById(R.id.txt_sucess);
        // Without the extra, the text set in the layout stays as it is.
        if (paymentId!=null){
            // The id is added with no space before it, directly after "Success".
            textView.setText("Your Payment is Success"+paymentId);
        }
    }
}
