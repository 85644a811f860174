/*
 * Settings screen in which every widget reads its starting state from PrefsStore and writes each
 * change straight back, so nothing needs saving on exit. onCreate inflates the layout, then
 * initData loads the GS1-only flag before initView binds the views, so that switch starts from the
 * stored value. Other controls open the terms screen, open the policy and help documents through
 * WebViewPDFAutoShowActivity, or open external search pages in a browser through launchUrl. As its
 * last step, initView calls applyButtonLayout to resize the four search buttons on wide screens.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import app.helper.PrefsStore;
import app.helper.ScreenUtils;
import app.res2.LayoutIds;
import app.res2.StringIds;
import app.res2.ViewIds;

import com.jalvedor.app.gs1jpreader.MyApplication;

/**
 * The class is its own click listener only for the back icon; every other widget gets an anonymous
 * listener inside initView.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    /**
     * Copy of the stored GS1-only flag: initData loads it, and the switch listener keeps it in
     * step with each toggle.
     */
    public boolean onlyGs1Enabled;
    public Switch onlyGs1Switch;
    public TextView versionText;
    public TextView termsText;
    public TextView policyText;
    public Switch goPdfSwitch, gtinFirstSwitch;
    public LinearLayout debugLayout;
    public Switch debugSwitch, focusSwitch;
    public Switch invertSwitch;
    public Button iyakuSearchButton;
    public Button kikiSearchButton;
    public Button saiseiSearchButton;
    public Button ivdSearchButton;
    public TextView helpText;
    public CheckBox onlyGs1CheckBox;
    public CheckBox onlyGs1ErrorCheckBox;
    public CheckBox allCheckBox;

    /**
     * Must run before initView, because initView seeds the GS1-only switch from this field.
     */
    public final void initData() {
        onlyGs1Enabled = PrefsStore.isReadOnlyGs1(this);
    }

    public final void initView() {
        backButton = findViewById(ViewIds.iv_back);
        onlyGs1Switch = findViewById(ViewIds.switch_only_gs1_setting);
        versionText = findViewById(ViewIds.tv_version);
        termsText = findViewById(ViewIds.tv_terms);
        policyText = findViewById(ViewIds.tv_policy);
        debugLayout = findViewById(ViewIds.layout_debug);
        versionText.setText("V1.1.7");
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, TermsActivity.class);
                // Passes hideTitle as false and hideBottom as true to TermsActivity, which decides
                // how they are used.
                intent.putExtra("hideTitle", false);
                intent.putExtra("hideBottom", true);
                startActivity(intent);
            }
        });
        policyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewPDFAutoShowActivity.launch(SettingActivity.this, "https://www.publisher.example/personal_information/", "プライバシーポリシー");
            }
        });
        // The debug section is always hidden on this screen, yet the switches below it are still
        // read from and written to PrefsStore.
        debugLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        // Each switch is set to its stored state before its listener is attached, so seeding the
        // initial value does not trigger a write back.
        onlyGs1Switch.setChecked(onlyGs1Enabled);
        onlyGs1Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean onlyGs1) {
                onlyGs1Enabled = onlyGs1;
                PrefsStore.setReadOnlyGs1(SettingActivity.this, onlyGs1);
            }
        });
        debugSwitch = findViewById(ViewIds.switch_debug_mode);
        debugSwitch.setChecked(PrefsStore.isDebugMode(this));
        debugSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PrefsStore.setDebugMode(SettingActivity.this, checked);
            }
        });
        focusSwitch = findViewById(ViewIds.switch_focus_mode);
        focusSwitch.setChecked(PrefsStore.isFocusMode(this));
        focusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PrefsStore.setFocusMode(SettingActivity.this, checked);
            }
        });
        goPdfSwitch = findViewById(ViewIds.switch_go_pdf_setting);
        goPdfSwitch.setChecked(PrefsStore.isGoToPdfMode(this));
        gtinFirstSwitch = findViewById(ViewIds.switch_gtin_first_setting);
        gtinFirstSwitch.setChecked(PrefsStore.isGtinFirstMode(this));
        gtinFirstSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsStore.setGtinFirstMode(SettingActivity.this, isChecked);
            }
        });
        // Turning PDF mode on also turns GTIN-first on. setChecked fires the GTIN listener only
        // when the state actually changes, so the explicit store call covers the case where that
        // switch was already checked. Turning PDF mode off leaves GTIN-first as it is.
        goPdfSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PrefsStore.setGoToPdfMode(SettingActivity.this, checked);
                if (checked) {
                    gtinFirstSwitch.setChecked(true);
                    PrefsStore.setGtinFirstMode(SettingActivity.this, true);
                }
            }
        });
        invertSwitch = findViewById(ViewIds.switch_invert);
        invertSwitch.setChecked(PrefsStore.isInvert(SettingActivity.this));
        invertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                PrefsStore.setInvert(SettingActivity.this, checked);
            }
        });
        // Each of the four search buttons opens one fixed search page through launchUrl.
        iyakuSearchButton = findViewById(ViewIds.btn_iyakuSearch);
        iyakuSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchUrl(SettingActivity.this, "https://www.pmda.go.jp/PmdaSearch/iyakuSearch/");
            }
        });
        kikiSearchButton = findViewById(ViewIds.btn_kikiSearch);
        kikiSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchUrl(SettingActivity.this, "https://www.pmda.go.jp/PmdaSearch/kikiSearch/");
            }
        });
        saiseiSearchButton = findViewById(ViewIds.btn_saiseiSearch);
        saiseiSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchUrl(SettingActivity.this, "https://www.pmda.go.jp/PmdaSearch/saiseiSearch/");
            }
        });
        ivdSearchButton = findViewById(ViewIds.btn_ivdSearch);
        ivdSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchUrl(SettingActivity.this, "https://www.pmda.go.jp/PmdaSearch/ivdSearch/");
            }
        });
        onlyGs1CheckBox = findViewById(ViewIds.cb_only_gs1);
        // The three checkboxes act as a radio group over scan mode values 0, 1 and 2; a stored
        // value outside that range leaves all three unchecked.
        onlyGs1CheckBox.setChecked(PrefsStore.getScanBarCodeMode(this) == 0);
        onlyGs1ErrorCheckBox = findViewById(ViewIds.cb_only_gs1_error);
        onlyGs1ErrorCheckBox.setChecked(1 == PrefsStore.getScanBarCodeMode(this));
        allCheckBox = findViewById(ViewIds.cb_all);
        allCheckBox.setChecked(2 == PrefsStore.getScanBarCodeMode(this));
        // A CheckBox toggles itself on click, so each handler re-checks the tapped box; a second
        // tap therefore cannot leave all three boxes unchecked.
        onlyGs1CheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlyGs1CheckBox.setChecked(true);
                PrefsStore.setScanBarCodeMode(SettingActivity.this, 0);
                onlyGs1ErrorCheckBox.setChecked(false);
                allCheckBox.setChecked(false);
            }
        });
        onlyGs1ErrorCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlyGs1CheckBox.setChecked(false);
                onlyGs1ErrorCheckBox.setChecked(true);
                PrefsStore.setScanBarCodeMode(SettingActivity.this, 1);
                allCheckBox.setChecked(false);
            }
        });
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlyGs1CheckBox.setChecked(false);
                onlyGs1ErrorCheckBox.setChecked(false);
                allCheckBox.setChecked(true);
                PrefsStore.setScanBarCodeMode(SettingActivity.this, 2);
            }
        });
        helpText = findViewById(ViewIds.tv_help);
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewPDFAutoShowActivity.launch(SettingActivity.this, "https://www.publisher.example/standard/healthcare/tenbunnavi/pdf/tenbunnavi_HowToUse.pdf", getString(StringIds.help_title));
            }
        });

        // Runs last because it resizes the search buttons found earlier in this method.
        applyButtonLayout();
    }

    /**
     * Opens the address in an external app. It shows an error toast when no app can handle the
     * intent, starts the intent directly when a default-capable handler exists, and otherwise
     * shows a chooser.
     */
    public final void launchUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName != null) {
            // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the DEFAULT category,
            // which a plain startActivity of an implicit intent requires. When there are handlers
            // but none qualifies, the chooser is shown instead.
            ResolveInfo defaultHandler = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (defaultHandler != null) {
                startActivity(intent);
            } else {
                context.startActivity(Intent.createChooser(intent, "ブラウザを選択"));
            }
        } else {
            Toast.makeText(this, getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the back icon is routed here; clicks from any other id fall through with no effect.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (ViewIds.iv_back == id) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting);
        initData();
        initView();
    }

    // On screens at least 600dp wide, gives the search buttons a fixed width and spreads them with computed margins.
    public final void applyButtonLayout() {
        // Skipped entirely unless the application's compatible flag is set; the XML layout then
        // stays as it is.
        if (!MyApplication.getInstance().compatible) return;

        int width = ScreenUtils.getScreenWidth(this);
        // The screen width is in pixels and is converted to dp. Below 600dp the buttons keep their
        // layout from XML.
        if (600 > ScreenUtils.pxToDp(this, width)) return;

        int buttonWidth = ScreenUtils.dpToPx(this, 240.0F);
        // The width left over beside two buttons is cut into seven parts by integer division.
        // Example: width 1600px and buttonWidth 480px (240dp at density 2) give margin (1600 -
        // 960) / 7 = 91. A side-by-side pair then takes 273 + 480 + 91 + 480 = 1324px, leaving
        // 276px on the right, about three parts.
        int margin = (width - buttonWidth * 2) / 7;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iyakuSearchButton.getLayoutParams();
        lp.width = buttonWidth;
        lp.leftMargin = margin * 3;
        lp.rightMargin = 0;
        // Weight is zeroed so that LinearLayout uses the fixed width instead of sharing spare
        // space by weight, which would override the computed spacing.
        lp.weight = 0;
        iyakuSearchButton.setLayoutParams(lp);

        // The second button of each pair gets a single part as its left margin, which spaces it
        // from the first button.
        lp = (LinearLayout.LayoutParams) kikiSearchButton.getLayoutParams();
        lp.width = buttonWidth;
        lp.leftMargin = margin;
        lp.rightMargin = 0;
        lp.weight = 0;
        kikiSearchButton.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) saiseiSearchButton.getLayoutParams();
        lp.width = buttonWidth;
        lp.leftMargin = margin * 3;
        lp.rightMargin = 0;
        lp.weight = 0;
        saiseiSearchButton.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) ivdSearchButton.getLayoutParams();
        lp.width = buttonWidth;
        lp.leftMargin = margin;
        lp.rightMargin = 0;
        lp.weight = 0;
        ivdSearchButton.setLayoutParams(lp);
    }
}
