/*
 * Settings screen with four rows: language, rate, share and feedback. The stored language code is
 * read from the "language" preferences file when the view is created and passed to DialogLanguage.
 * Each language callback hands a code to NewLanguageManager.upDateResource, then finishes the
 * activity and starts it again with its own intent, so the screens are rebuilt in the new
 * language. Rate and feedback open the app's store page through a market: URI and fall back to the
 * web page when no app can handle it. Share opens a chooser with a text message.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.language.NewLanguageManager;
import com.briteto.word.converter.presentation.view.dialog.DialogLanguage;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;

public class FragmentSettings extends Fragment {
    private View rootView;
    private LinearLayout lnLanguage, lnRateApp, lnShareApp, lnFeedback;
    private String valueLanguage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_setting, container, false);
        initView();
        initOnClick();
        // Runs after the listeners are attached but before any click can arrive, so valueLanguage
        // is already set when the language row is tapped.
        setupAttrLanguage();
        return rootView;
    }

    private void initView() {
        lnLanguage = rootView.findViewById(R.id.ln_language);
        lnRateApp = rootView.findViewById(R.id.ln_rate_app);
        lnShareApp = rootView.findViewById(R.id.ln_share_app);
        lnFeedback = rootView.findViewById(R.id.ln_feedback_app);
    }

    private void setupAttrLanguage() {
        String defaultLanguage = "en";
        SharedPreferences preferences = requireActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        new NewLanguageManager(requireActivity());
        // Falls back to "en" when no language has been saved yet.
        valueLanguage = preferences.getString("language", defaultLanguage);
    }

    private void initOnClick() {
        lnLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                // The dialog receives the code read when the view was created, as the current
                // choice.
                DialogLanguage dialog = new DialogLanguage(valueLanguage);
                dialog.show(getChildFragmentManager(), " ");
                dialog.setCancelable(true);
                dialog.setOnCheckBoxLanguage(new DialogLanguage.OnCheckBoxLanguage() {
                    @Override
                    public void langEnglish() {
                        // Finishing the activity and then starting the same intent recreates it,
                        // so its layouts are inflated again with the updated resources.
                        new NewLanguageManager(getContext()).upDateResource("en");
                        requireActivity().finish();
                        startActivity(requireActivity().getIntent());
                    }

                    @Override
                    public void langSpanish() {
                        new NewLanguageManager(getContext()).upDateResource("es");
                        requireActivity().finish();
                        startActivity(requireActivity().getIntent());
                    }

                    @Override
                    public void langVietNam() {
                        new NewLanguageManager(getContext()).upDateResource("vi");
                        requireActivity().finish();
                        startActivity(requireActivity().getIntent());
                    }

                    @Override
                    public void langHindi() {
                        new NewLanguageManager(getContext()).upDateResource("hi");
                        requireActivity().finish();
                        startActivity(requireActivity().getIntent());
                    }

                    @Override
                    public void langIndonesia() {
                        // Indonesian is passed as "in", the older code that Java's Locale has long
                        // used for that language.
                        new NewLanguageManager(getContext()).upDateResource("in");
                        requireActivity().finish();
                        startActivity(requireActivity().getIntent());
                    }

                    @Override
                    public void langItaliano() {
                        new NewLanguageManager(getContext()).upDateResource("it");
                        requireActivity().finish();
                        startActivity(requireActivity().getIntent());
                    }

                    @Override
                    public void langDeutsch() {
                        new NewLanguageManager(getContext()).upDateResource("de");
                        requireActivity().finish();
                        startActivity(requireActivity().getIntent());
                    }
                });
            }
        });

        lnRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStoreForRating();
            }
        });

        lnShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        lnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = "market://details?id=com.word.convert.pdf";
                Uri uri = Uri.parse(id);
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Checks first that some app handles the market: URI and otherwise opens the web
                // page, whereas the rating row catches ActivityNotFoundException instead.
                if (uriIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(uriIntent);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.word.convert.pdf")));
                }
            }
        });
    }

    /**
     * Tries the market: URI first. When no app can open it, startActivity throws
     * ActivityNotFoundException, and the same page is opened as a web URL. FLAG_ACTIVITY_NEW_TASK
     * starts the target in its own task.
     */
    public void openPlayStoreForRating() {
        try {
            Uri uri = Uri.parse("market://details?id=com.word.convert.pdf");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            requireActivity().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.word.convert.pdf");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            requireActivity().startActivity(goToMarket);
        }
    }

    /**
     * Sends a plain-text share with a subject and the store link followed by two line breaks. The
     * chooser lets the user pick the target app, and any exception raised while starting it is
     * caught.
     */
    private void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Try my Android app: ";
            String shareSub = "My Android app:";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=com.word.convert.pdf" + "\n\n");
            startActivity(Intent.createChooser(sharingIntent, "Share the application via"));
        } catch (Exception e) {
        }
    }

}
