/*
 * Shows the notification center screen. onCreate sets the layout and turns the window
 * right-to-left when the app language is Arabic. It then dismisses the status-bar notification
 * that opened the activity and copies the detail title, image and info extras into fields.
 */
package com.group.nerva.myhomecontracting.notifications;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

public class NotificationCenterActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    ImageButton notiBadge;

    String detailTitle;
    String detailImage;
    String detailInfo;
    private void forceRTLIfSupported()
    {
        // setLayoutDirection exists only from API 17, so older devices keep the default
        // left-to-right layout.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    ImageView imageView1, imageView5, imageView6, imageView7, imageView8;
    public static TextView titleTextView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_center);
        // The language is compared by its short name; a failure while forcing right-to-left is
        // printed and the screen stays as laid out.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            try{
                forceRTLIfSupported();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        Intent intent = getIntent();
        try {
            // Bundle.getInt yields 0 when "no_id" is absent, so 0 is taken as no notification to
            // cancel; any exception here, such as a null extras bundle, is printed and onCreate
            // goes on.
            int noti_id = intent.getExtras().getInt("no_id");
            if (noti_id != 0) {
                NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                m.cancel(noti_id);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        detailTitle = intent.getExtras().getString("detailTitle");
        detailImage= intent.getExtras().getString("detailImage");
        detailInfo= intent.getExtras().getString("detailInfo");

        getSupportActionBar();

        LayoutInflater.from(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return true;
    }


    @Override
    public void onClick(View v) {

    }
}
