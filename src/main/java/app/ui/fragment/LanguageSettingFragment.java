/*
 * Lets the user pick an app language from a server-supplied list and applies it. The language list
 * is fetched when the view is created (request code 2) and shown through a LanguageAdapter, and
 * saving fetches that language's labels (code 1). Outside the splash flow, the labels reply clears
 * local tables in DatabaseInitTask, downloads sync data again (code 3), stores it in SyncDataTask,
 * and only then sets the locale and navigates on. From the splash flow the locale is set at once
 * and the host activity finishes with RESULT_OK. All three replies arrive in onResult, so
 * languages, selectedIndex, labels and the single progress dialog are shared across these steps.
 */
package app.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.LanguageAdapter;
import app.databinding2.LanguageBindingBase;
import app.net.service.ResponseListener;
import app.net.service.WebServiceRequest;

import app.util.locale.LocaleManager;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.apputil.AppPrefs;
import com.ixdetec.dhl.apputil.AppUtils;
import com.ixdetec.dhl.apputil.PreferenceUtils;
import com.ixdetec.dhl.database.CategoryDao;
import com.ixdetec.dhl.database.FeatureDescriptionDao;
import com.ixdetec.dhl.database.HomeModuleDao;
import com.ixdetec.dhl.database.SettingsDao;
import com.ixdetec.dhl.database.SiteDao;
import com.ixdetec.dhl.mfaandroid.HelpScreenActivity;
import com.ixdetec.dhl.mfaandroid.HomeActivity;
import com.ixdetec.dhl.mfaandroid.MFAApplication;
import com.ixdetec.dhl.model.ApplicationLanguage;
import com.ixdetec.dhl.model.Label;
import com.ixdetec.dhl.webservice.response.AppLanguageLabelsResponse;
import com.ixdetec.dhl.webservice.response.LanguageListResponse;
import com.ixdetec.dhl.webservice.response.model.Settings;
import com.ixdetec.dhl.webservice.response.syncdata.GetSyncDataResponse;
import com.ixdetec.dhl.webservice.response.syncdata.SyncRecords;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageSettingFragment  extends BaseFragment implements View.OnClickListener, ResponseListener, LanguageAdapter.LanguageSelectListener {

    private Activity hostActivity;
    private LanguageBindingBase binding;
    /**
     * Maps label key to text for the language being saved. It is filled in the code 1 reply and
     * handed to LocaleManager, and stays null until the first labels reply.
     */
    private HashMap<String, String> labels;
    /**
     * The one loader shown while a request or task chain runs; showProgressDialog replaces it and
     * dismissProgress closes it.
     */
    private ProgressDialog progressDialog;
    /**
     * The server's language list. It is null until the code 2 reply, which is why the save button
     * checks it first.
     */
    private List<ApplicationLanguage> languages;
    /**
     * Index into languages of the language being applied. It is set from the stored code when the
     * list loads and from the checked row on save. The labels request, the labels reply and
     * SyncDataTask then read it, and all of them assume it is in range.
     */
    private int selectedIndex;
    /**
     * Read from the host intent's is_from_splash extra. When true, saving finishes the host with
     * RESULT_OK instead of syncing and navigating.
     */
    private boolean fromSplash = false;
    /**
     * Text for the next loader. It starts empty, becomes the please_wait string, and then follows
     * whatever language showLanguageAt shows, so the loader for a labels request is worded in the
     * newly chosen language.
     */
    private String loaderMessage = "";

    /**
     * Request code 2. Its reply fills the list in onResult, and a failure shows the empty message
     * in the String overload.
     */
    private void loadLanguageList() {
        showProgressDialog();
        String apiName = "getLanguageList";
        HashMap<String, String> params = new HashMap<>();
        params.put("module", apiName);

        new WebServiceRequest(hostActivity, params, false, 2, LanguageListResponse.class, this).execute();
    }

    /**
     * Request code 3, sent only from DatabaseInitTask after the local tables are emptied. Tablets
     * send type IPad and other devices send mobile, while updatedd and country go out empty. No
     * loader is opened here because the one from loadLanguageLabels is still showing.
     */
    private void loadSyncData() {
        String updateDate = new SettingsDao(hostActivity).getSettings().getServerupdatedt();
        String apiName = "getSyncdata";
        Map<String, String> params = new HashMap<>();
        params.put("module", apiName);
        params.put("type", AppUtils.isTablet(hostActivity) ? "IPad" : "mobile");
        params.put("logosize", AppUtils.getScreenSizeGroup(hostActivity));
        params.put("updatedd", "");
        params.put("country", "");
        new WebServiceRequest(getActivity(), params, false, 3, GetSyncDataResponse.class, this).execute();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the first language whose isChecked is true, or 0 when none is checked, so a list
     * with nothing checked saves the first entry. Assumes languages is non-null.
     */
    private int findSelectedLanguageIndex() {
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).isChecked()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Runs after a non-splash save has synced. If is_show_language_setting is still true (its
     * default) and the tutorial is on, it opens HelpScreenActivity and finishes the host.
     * Otherwise it sets pref_is_from_setting_screen and, inside HomeActivity, pops the back stack
     * down to the CategoryFilterFragment entry, which flag 0 leaves in place. In both cases the
     * flag is cleared afterwards, so the tutorial branch is not taken again until that preference
     * is set back to true.
     */
    private void navigateAfterLanguageSelection() {
        boolean settingFlag = PreferenceUtils.getPreference(hostActivity, "is_show_language_setting", true);

        if (settingFlag && AppPrefs.isShowTutorial(hostActivity)) {
            Intent intent = new Intent(getActivity(), HelpScreenActivity.class);
            startActivity(intent);
            hostActivity.finish();
        }
        else {
            PreferenceUtils.savePreference(hostActivity, "pref_is_from_setting_screen", true);
            if (getActivity() instanceof HomeActivity) {
                activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
            }
        }
        PreferenceUtils.savePreference(hostActivity, "is_show_language_setting", false);
    }

    /**
     * Closes any earlier loader first so only one is referenced. The new loader cannot be
     * cancelled by back or outside taps and is closed only through dismissProgress.
     */
    private void showProgressDialog() {
        dismissProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(loaderMessage);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_language:
                if (languages != null) {
                    // The save reads the checked row from the model, not selectedIndex, because
                    // onLanguageSelected only updates the texts.
                    int selectedLanguageIndex = findSelectedLanguageIndex();
                    selectedIndex = selectedLanguageIndex;

                    String lastSelectedLanguage = PreferenceUtils.getPreference(hostActivity, "selected_application_language", "");
                    // Saving the language that is already stored skips all requests. Example:
                    // stored en and a checked row with code EN match ignoring case, so the screen
                    // just closes.
                    if (!TextUtils.isEmpty(lastSelectedLanguage) && languages.get(selectedLanguageIndex).getLanguageCode().equalsIgnoreCase(lastSelectedLanguage)) {
                        // From splash, the setting is marked as shown and the caller gets
                        // RESULT_OK. Otherwise the setting-screen flag is cleared and the fragment
                        // goes back.
                        if (fromSplash) {
                            if (getActivity() != null) {
                                PreferenceUtils.savePreference(hostActivity, "is_show_language_setting", false);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                        else {
                            PreferenceUtils.savePreference(activity, "pref_is_from_setting_screen", false);
                            activity.onBackPressed();
                        }
                    }
                    else {
                        loadLanguageLabels();
                    }
                }
                else {
                    // Reached only when the language list never loaded.
                    AppUtils.showBackPressDialog(activity, getString(R.string.app_name), getString(R.string.oops_try_again), true);
                }
                break;
            case R.id.drawerButtonArrow:
                if (getActivity() instanceof HomeActivity) {
                    activity.getSupportFragmentManager().popBackStack(CategoryFilterFragment.class.getName(), 0);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_setting, container, false);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The drawer is locked while this screen is started inside HomeActivity and unlocked again
        // in onStop, so these two calls must stay paired.
        if (getActivity() instanceof HomeActivity) {
            activity.setDrawerLocked(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() instanceof HomeActivity) {
            activity.setDrawerLocked(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.topbar.secondaryView.setVisibility(View.GONE);
        if (getActivity() instanceof HomeActivity) {
            setupDrawerButton(view);
            binding.topbar.drawerButtonArrow.setVisibility(View.VISIBLE);
            binding.topbar.drawerButtonArrow.setOnClickListener(this);
        }
        else {
            binding.topbar.secondaryView.setVisibility(View.GONE);
        }
        // Must be set before loadLanguageList, and every path that uses hostActivity starts from
        // here.
        hostActivity = getActivity();
        fromSplash = hostActivity.getIntent().getBooleanExtra("is_from_splash", false);
        binding.saveButton.setOnClickListener(this);
        // Set before the first showProgressDialog so the first dialog has text.
        loaderMessage = getString(R.string.please_wait);
        loadLanguageList();
    }

    /**
     * Updates the title, button text and loader text to the language at pos without changing
     * selectedIndex. Called when the list loads and on every row tap.
     */
    private void showLanguageAt(int pos){
        ApplicationLanguage language = languages.get(pos);
        binding.languageLabel.setText(language.getTitle());
        binding.saveButton.setText(language.getButtonText());
        loaderMessage = language.getLoaderMsg();
    }

    /**
     * Request code 1 for the language at selectedIndex, which onClick has just set. The loader
     * opens with the chosen language's text because loaderMessage already holds it.
     */
    private void loadLanguageLabels() {
        HashMap<String, String> params = new HashMap<>();
        params.put("module", "getLanguageLabels");
        params.put("lang_code", languages.get(selectedIndex).getLanguageCode());
        showProgressDialog();
        new WebServiceRequest(hostActivity, params, false, 1, AppLanguageLabelsResponse.class, this).execute();

    }

    /**
     * Sets the JVM default locale and pushes a configuration with that locale into the application
     * resources, then forwards the configuration to HomeActivity when it hosts this screen. It
     * also closes the loader left open by the request chain. Passing gotoNext as true continues to
     * navigateAfterLanguageSelection.
     */
    private void applyLocale(String languageCode, boolean gotoNext) {
        dismissProgress();

        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        MFAApplication.appContext.getApplicationContext().getResources().updateConfiguration(config, MFAApplication.appContext.getApplicationContext().getResources().getDisplayMetrics());

        if (getActivity() instanceof HomeActivity) {
            activity.onConfigurationChanged(config);
        }
        if (gotoNext) {
            navigateAfterLanguageSelection();
        }
    }

    @Override
    public void onResult(Object object, int requestCode) {
        switch (requestCode) {
            // Labels reply. Entries with a null key or value are dropped. The code and position
            // are stored before the branch, so a later visit treats this language as the current
            // one.
            case 1:
                if (object instanceof AppLanguageLabelsResponse) {
                    AppLanguageLabelsResponse response = (AppLanguageLabelsResponse) object;
                    List<Label> labelList = response.getLabelList();
                    labels = new HashMap<>();
                    for (Label label : labelList) {
                        if (label.getKey() != null && label.getValue() != null) {
                            labels.put(label.getKey(), label.getValue());
                        }
                    }
                    String languageCode = languages.get(selectedIndex).getLanguageCode();
                    PreferenceUtils.savePreference(hostActivity, "selected_application_language", languages.get(selectedIndex).getLanguageCode());
                    PreferenceUtils.savePreference(hostActivity, "selected_application_language_POS", selectedIndex);
                    // Outside splash the loader stays up: DatabaseInitTask clears the tables, sync
                    // data is then fetched, and the locale is applied only after SyncDataTask
                    // ends.
                    if (!fromSplash) {
                        new DatabaseInitTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        // From splash, the labels and locale take effect at once with no
                        // navigation, and the host closes with RESULT_OK.
                        dismissProgress();
                        if (getActivity() != null) {
                            LocaleManager.setLocale(new Locale(languageCode.toLowerCase()), labels);
                            applyLocale(languages.get(selectedIndex).getLanguageCode().toLowerCase(), false);
                            PreferenceUtils.savePreference(hostActivity, "is_show_language_setting", false);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                } else {
                    dismissProgress();
                }
                break;

            // Language list reply. The stored code picks the starting row. If several rows match
            // ignoring case, the last one wins; if none match, selectedIndex keeps its previous
            // value, which is 0 on the first load.
            case 2:
                dismissProgress();
                if (object instanceof LanguageListResponse) {
                    LanguageListResponse response = (LanguageListResponse) object;
                    languages = response.getLanguages();
                    if (languages != null) {
                        String lastSelectedLanguage = PreferenceUtils.getPreference(hostActivity, "selected_application_language", "");
                        if (!TextUtils.isEmpty(lastSelectedLanguage)) {
                            for (ApplicationLanguage language : languages) {
                                if (language.getLanguageCode().equalsIgnoreCase(lastSelectedLanguage)) {
                                    selectedIndex = languages.indexOf(language);
                                }
                            }
                        }
                        else {
                            selectedIndex = 0;
                        }
                        showLanguageAt(selectedIndex);
                        // The adapter receives the starting row and this fragment as the listener
                        // for row taps, which arrive in onLanguageSelected.
                        LanguageAdapter languageAdapter = new LanguageAdapter(hostActivity, languages, selectedIndex, this);
                        binding.languageList.setLayoutManager(new LinearLayoutManager(hostActivity));
                        binding.languageList.setAdapter(languageAdapter);
                    } else {
                        AppUtils.showBackPressDialog(activity, getString(R.string.app_name), getString(R.string.oops_try_again), true);
                    }
                } else {
                    dismissProgress();
                }
                break;

            // Sync reply. On success SyncDataTask writes the records while the loader stays up. An
            // unsuccessful response closes the loader and shows the server's message through
            // showFinishActivityDialog.
            case 3:
                if (object instanceof GetSyncDataResponse) {
                    GetSyncDataResponse response = (GetSyncDataResponse) object;
                    if (response.isSuccess()) {
                        SyncRecords syncRecords = response.getSyncRecords();
                        new SyncDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, syncRecords);
                    } else {
                        dismissProgress();
                        AppUtils.showFinishActivityDialog(getString(R.string.app_name), response.getMessage(), hostActivity, true);
                    }
                } else {
                    dismissProgress();
                }
                break;
        }
    }

    /**
     * Failure overload. It closes any loader, and only for the language list (code 2) does it also
     * show the empty message.
     */
    @Override
    public void onResult(String statusMessage, int requestCode) {
        dismissProgress();
        if (requestCode == 2) {
            binding.emptyMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLanguageSelected(int position) {
        showLanguageAt(position);
    }

    /**
     * Empties the category, feature description, home module, settings and site tables on a worker
     * thread before the resync. onPostExecute then runs on the main thread and requests the sync
     * data.
     */
    class DatabaseInitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... vo) {
            new CategoryDao(hostActivity).deleteAll();
            new FeatureDescriptionDao(hostActivity).deleteAll();
            new HomeModuleDao(hostActivity).deleteAll();
            new SettingsDao(hostActivity).deleteAll();
            new SiteDao(hostActivity).deleteAll();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadSyncData();
        }
    }

    /**
     * Writes the sync records on a worker thread, each group only when present. On the main thread
     * it then installs the labels and locale and navigates. labels is non-null by then, because
     * this task starts only from the code 3 reply, which in turn follows a labels reply.
     */
    class SyncDataTask
        extends AsyncTask<SyncRecords, Void, Void>
    {
        /*
         * (non-Javadoc)
         *
         * @see
         * android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Void doInBackground(SyncRecords... args)
        {
            SyncRecords syncRecords = args[0];

            if (syncRecords.getCategoryRecords() != null)
            {
                CategoryDao categoryDao = new CategoryDao(getActivity());
                categoryDao.sync(syncRecords.getCategoryRecords());
            }

            if (syncRecords.getSites() != null)
            {
                SiteDao siteDao = new SiteDao(getActivity());
                siteDao.saveSites(syncRecords.getSites());
            }
            if (syncRecords.getHomeModules() != null)
            {

                HomeModuleDao homeModuleDao = new HomeModuleDao(getActivity());
                homeModuleDao.sync(syncRecords.getHomeModules());
            }
               if (syncRecords.getAppMarketingList() != null) {

                        // The marketing list is kept in a static field of MFAApplication rather
                        // than in the database.
                        MFAApplication.marketingList = syncRecords.getAppMarketingList();
                    }

            if ((syncRecords.getMasterSettings() != null) && (syncRecords.getMasterSettings().getSettings() != null))
            {

                Settings masterSettings = syncRecords.getMasterSettings().getSettings();

                // Stored settings are deleted before the new object is saved, and several ids and
                // intervals from it are copied into preferences.
                SettingsDao settingsDao = new SettingsDao(hostActivity);
                settingsDao.deleteAll();
                settingsDao.save(masterSettings);

                PreferenceUtils.savePreference(hostActivity, "mfw_direct_detail_id", masterSettings.getMfwSiteDetailId());
                PreferenceUtils.savePreference(hostActivity, "ebay_site_detail_id", masterSettings.geteBaySiteDetailId());
                PreferenceUtils.savePreference(hostActivity, "juicy_site_detail_id", masterSettings.getJuicySiteDetailId());
                PreferenceUtils.savePreference(hostActivity, "sephora_site_detail_id", masterSettings.getSephoraSiteDetailId());
                PreferenceUtils.savePreference(hostActivity, "hide_mfw_direct", masterSettings.getShowHideMfwDirect());
                PreferenceUtils.savePreference(hostActivity, "device_token_update_time", masterSettings.getDeviceTokenUpdateInterval());
            }

            return null;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
           LocaleManager.setLocale(new Locale(languages.get(selectedIndex).getLanguageCode().toLowerCase()), labels);
            applyLocale(languages.get(selectedIndex).getLanguageCode().toLowerCase(), true);
        }
    }
}
