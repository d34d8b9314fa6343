/*
 * Shows a five-star rating dialog. Tapping a star sets star_number and redraws the row so that
 * star and every star before it are filled. At four or more stars the submit label is replaced.
 * Submit opens the app's Play Store page, stores "rateus" as true in the default SharedPreferences
 * and dismisses the dialog. Later only dismisses it.
 */
package com.sybenor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonex.glitchvideophoto.R;

/**
 * One listener serves the submit view, the later view and all five stars, and onClick chooses the
 * action by view id.
 */
public class RateUS_Dialog extends Dialog implements
        View.OnClickListener {


    private final Activity context;
    private TextView tvSubmit, tvLater;
    /**
     * Holds the five stars in display order, so setStarBar can fill them by index; initView fills
     * this array.
     */
    private ImageView[] imageViewStars = new ImageView[5];
    private ImageView iv_star_1, iv_star_2, iv_star_3, iv_star_4, iv_star_5;

    private ViewGroup ratingBar;
    /**
     * Count of selected stars, from 0 to 5; 0 means no star is chosen yet.
     */
    private int star_number=0;
    SharedPreferences prefs;

    public RateUS_Dialog(Activity context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.context = context;
        // The layout must be set before initView, because findViewById searches this content view.
        setContentView(R.layout.dialog_smart_rate);

        initView();

        star_number=0;
    }

    private void initView() {
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvLater = (TextView) findViewById(R.id.tv_later);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ratingBar = (ViewGroup) findViewById(R.id.scaleRatingBar);
        tvSubmit.setOnClickListener(this);
        tvLater.setOnClickListener(this);


        iv_star_1 = (ImageView) findViewById(R.id.star_1);
        iv_star_2 = (ImageView) findViewById(R.id.star_2);
        iv_star_3 = (ImageView) findViewById(R.id.star_3);
        iv_star_4 = (ImageView) findViewById(R.id.star_4);
        iv_star_5 = (ImageView) findViewById(R.id.star_5);

        iv_star_1.setOnClickListener(this);
        iv_star_2.setOnClickListener(this);
        iv_star_3.setOnClickListener(this);
        iv_star_4.setOnClickListener(this);
        iv_star_5.setOnClickListener(this);

        imageViewStars[0] = iv_star_1;
        imageViewStars[1] = iv_star_2;
        imageViewStars[2] = iv_star_3;
        imageViewStars[3] = iv_star_4;
        imageViewStars[4] = iv_star_5;

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_submit:
                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                // Opens the store listing for this app's own package with a VIEW intent; because
                // context is an Activity, no new-task flag is needed.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));


                // commit writes the flag synchronously before the dialog closes; the chosen star
                // count is not saved.
                prefs.edit().putBoolean("rateus", true).commit();


                dismiss();
                break;

            case R.id.tv_later:
                dismiss();
                break;


            case R.id.star_1:
                // Each star case sets the count to that star's position, so tapping a lower star
                // lowers the count.
                star_number = 1;
                setStarBar();
                break;

            case R.id.star_2:
                star_number = 2;
                setStarBar();
                break;

            case R.id.star_3:
                star_number = 3;
                setStarBar();
                break;

            case R.id.star_4:
                star_number = 4;
                setStarBar();
                break;

            case R.id.star_5:
                star_number = 5;
                setStarBar();
                break;

            default:
                break;
        }
    }

    /**
     * Fills the stars whose index is below star_number and blurs the rest; for example,
     * star_number 3 fills indices 0 to 2 and blurs 3 and 4.
     */
    private void setStarBar() {
        for (int i = 0; i < imageViewStars.length; i++) {
            if (i < star_number) {
                imageViewStars[i].setImageResource(R.drawable.ic_star);
            } else {
                imageViewStars[i].setImageResource(R.drawable.ic_star_blur);
            }
        }
        // The label only changes here: after 4 or 5 stars set it, choosing fewer stars leaves it
        // unchanged.
        if (star_number >= 4) {
            tvSubmit.setText(R.string.rating_dialog_submit);

        }

    }

}
