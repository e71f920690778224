/*
 * Main menu screen built on DmmBaseActivity, reporting class type 273 in its task events.
 * onCreateInternal sets the layout and title, labels the four items from the core web-view title
 * config, and wires each item. Inquiry, setting and point open DmmWebViewActivity with a page
 * constant. Terms opens the portal rule URL through an ACTION_VIEW intent handled by another app.
 */
package com.galratix.asdk.api.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.core.DmmSdkCore;

/**
 * メインメニュー画面として表示する
 */
public class DmmMenuActivity extends DmmBaseActivity
{
    private View inquiryMenu;
    private View pointMenu;
    private View termsMenu;
    private View settingMenu;

    /**
     * The labels come from the runtime title config rather than string resources. This must run
     * after setContentView, because the TextViews are looked up here.
     */
    private void setMenuTitle()
    {
        final TextView settingText = findViewById(R.id.text_setting);
        final TextView termsText = findViewById(R.id.text_terms);
        final TextView inquiryText = findViewById(R.id.text_inquiry);
        final TextView pointText = findViewById(R.id.text_point);

        //設定済みのタイトルをセット
        settingText.setText(DmmSdkCore.getWebViewTitleConfig().getSetting());
        termsText.setText(DmmSdkCore.getWebViewTitleConfig().getRule());
        inquiryText.setText(DmmSdkCore.getWebViewTitleConfig().getInquiry());
        pointText.setText(DmmSdkCore.getWebViewTitleConfig().getPoint());
    }

    @Override
    protected int getClassType()
    {
        // The base class stamps this value on every task event this screen dispatches, including
        // those for create, close, destroy and errors.
        return 273;
    }

    @Override
    protected void onCreateInternal(Bundle savedInstanceState)
    {

        // ビュー設定
        setContentView(R.layout.activity_main_menu);
        // This title is set before the base class inflates the title bar, and the base class
        // applies it again afterwards.
        setTitle(getResources().getString(R.string.main_menu_title));

        setMenuTitle();

        inquiryMenu = findViewById(R.id.menu_inquiry);
        inquiryMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Each item opens its target and finishes the menu, so back does not return here.
                // The page is chosen by the PAGE extra.
                Intent intent = new Intent(DmmMenuActivity.this, DmmWebViewActivity.class);
                intent.putExtra(DmmWebViewActivity.KEY_PAGE, DmmWebViewActivity.PAGE_INQUIRY);
                startActivity(intent);
                finish();
            }
        });

        termsMenu = findViewById(R.id.menu_terms);
        termsMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Terms is the only item handled outside the SDK. The URL is parsed from the
                // portal endpoint, and startActivity throws ActivityNotFoundException if no
                // installed app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DmmSdkCore.getPortalAppEndpoints().getRule()));
                startActivity(intent);
                finish();
            }
        });

        settingMenu = findViewById(R.id.menu_setting);
        settingMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(DmmMenuActivity.this, DmmWebViewActivity.class);
                intent.putExtra(DmmWebViewActivity.KEY_PAGE, DmmWebViewActivity.PAGE_SETTING);
                startActivity(intent);
                finish();
            }
        });

        pointMenu = findViewById(R.id.menu_point);
        pointMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DmmMenuActivity.this, DmmWebViewActivity.class);
                intent.putExtra(DmmWebViewActivity.KEY_PAGE, DmmWebViewActivity.PAGE_POINT);
                startActivity(intent);
                finish();
            }
        });
    }

}
