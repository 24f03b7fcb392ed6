/*
 * Runs the app's main screen: a bottom bar with four tabs (home, files, tools, settings), a tools
 * sheet and a search entry. A tab tap puts a new fragment into frame_fragment_main through the
 * parent fragment manager with no back stack, and changeIcon and preFragment keep the bar's
 * highlighted tab in step with that content. Tool choices from DialogTools and the search icon
 * push a screen into frame_fragment_main2 with a slide animation and a back stack entry named
 * after this class. A storage permission flag, read when the view is created, gates every tool and
 * sends the user to the permission screen while it is DENIED. Local broadcasts, registered from
 * onAttach to onDetach, let other screens send the user back to the home tab with new arguments.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.permission.PermissionUtils;
import com.briteto.word.converter.presentation.view.dialog.DialogTools;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class FragmentMain extends Fragment {
    private View rootView;
    private ImageView icFiles, icHome, icTools, icSetting, imgSearch;
    private TextView tvHome, tvFiles, tvTools, tvSettings;
    private AppCompatButton fabTools;
    private RelativeLayout rlFragmentFiles, rlFragmentHome, rlFragmentTools, rlFragmentSettings;
    private BottomNavigationView bottomNavigationView;
    private Drawable previousIconSelect = null;
    /**
     * Tab type last highlighted and shown, or -1 before any tab has been shown, so the first
     * changeIcon call resets nothing. changeIcon reads this old value to un-highlight the previous
     * tab, so each caller must assign it only after calling changeIcon.
     */
    private int preFragment = -1;
    /**
     * Tab ids are compared in changeIcon and stored in preFragment. The values 1 to 4 only need to
     * differ from each other and from the -1 sentinel.
     */
    private static final int TYPE_FRAGMENT_HOME = 1;
    private static final int TYPE_FRAGMENT_FILES = 2;
    private static final int TYPE_FRAGMENT_TOOLS = 3;
    private static final int TYPE_FRAGMENT_SETTINGS = 4;
    private static final String TAG = "dfdf";
    /**
     * These are the two values STATE_PERMISSION takes. The field starts at 0, which is neither
     * value, until requestPer runs in onCreateView.
     */
    private static final int GRANTED = 1;
    private static final int DENIED = 2;

    public FragmentMain() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // initView must run after rootView is assigned, since every view lookup goes through it.
        // It also shows the home tab at once, before requestPer fills in the permission flag.
        initView();
        requestPer();
        return rootView;
    }

    /**
     * Cached permission state checked by every tool handler. requestPer sets it once from the
     * system, and after that only the ask-permission callback changes it, always to GRANTED.
     * Nothing here moves it back to DENIED.
     */
    private int STATE_PERMISSION;

    /**
     * Takes a one-time snapshot of the storage permission as PermissionUtils reports it for the
     * host activity. It runs from onCreateView, where the fragment is attached, so requireActivity
     * does not throw.
     */
    private void requestPer() {
        if (PermissionUtils.isGrantStoragePermission(requireActivity())) {
            STATE_PERMISSION = GRANTED;
        } else {
            STATE_PERMISSION = DENIED;
        }
    }

    /**
     * Looks up every view from rootView and shows the home tab. It then wires the tab, tools and
     * search listeners. Each listener builds a new fragment on every tap.
     */
    private void initView() {
        fabTools = rootView.findViewById(R.id.fab_tools);
        rlFragmentHome = rootView.findViewById(R.id.rl_fragment_home);
        rlFragmentFiles = rootView.findViewById(R.id.rl_fragment_files);
        rlFragmentTools = rootView.findViewById(R.id.rl_fragment_tools);
        rlFragmentSettings = rootView.findViewById(R.id.rl_fragment_settings);
        icHome = rootView.findViewById(R.id.img_home_of_fragment_main);
        icFiles = rootView.findViewById(R.id.img_file_of_fragment_main);
        icTools = rootView.findViewById(R.id.img_tools_of_fragment_main);
        icSetting = rootView.findViewById(R.id.img_setting_of_fragment_main);
        imgSearch = rootView.findViewById(R.id.img_search);
        tvHome = rootView.findViewById(R.id.tv_fragment_home);
        tvFiles = rootView.findViewById(R.id.tv_fragment_files);
        tvTools = rootView.findViewById(R.id.tv_fragment_tools);
        tvSettings = rootView.findViewById(R.id.tv_fragment_settings);
        // Home is shown before any listener is attached, so the tab area is never empty. The
        // initial file_data and type_convert come from this fragment's own arguments.
        callFragmentHome();
        rlFragmentHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callFragmentHome();
            }
        });
        // The files, tools and settings listeners each follow the same order: changeIcon while
        // preFragment still holds the old tab, then the replace, then record the new tab. Tapping
        // the active tab again rebuilds its fragment from scratch.
        rlFragmentFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeIcon(TYPE_FRAGMENT_FILES);
                FragmentFiles fragmentFiles = new FragmentFiles();
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.frame_fragment_main, fragmentFiles).commit();
                preFragment = TYPE_FRAGMENT_FILES;
            }
        });
        rlFragmentTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeIcon(TYPE_FRAGMENT_TOOLS);
                FragmentTools fragmentTools = new FragmentTools();
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.frame_fragment_main, fragmentTools).commit();
                preFragment = TYPE_FRAGMENT_TOOLS;
            }
        });
        rlFragmentSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeIcon(TYPE_FRAGMENT_SETTINGS);
                FragmentSettings fragmentSettings = new FragmentSettings();
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.frame_fragment_main, fragmentSettings).commit();
                preFragment = TYPE_FRAGMENT_SETTINGS;
            }
        });
        // The tools button opens the bottom sheet of tools. The tapped view is handed to
        // DisableClick first.
        fabTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisableClick.disableClick(view);
                openBottomSheet();
            }
        });
        // Search goes into the second container through the activity's fragment manager, with a
        // back stack entry. Pressing back pops it, and the third and fourth animation arguments
        // play on that pop.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisableClick.disableClick(view);
                FragmentSearch fragmentSearch = new FragmentSearch();
                requireActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.anim_slide_in_right_fragment,
                                R.anim.anim_slide_out_left_fragment,
                                R.anim.anim_slide_in_left_fragment,
                                R.anim.anim_slide_out_right_fragment
                        )
                        .replace(R.id.frame_fragment_main2, fragmentSearch)
                        .addToBackStack(FragmentMain.class.getName())
                        .commit();
            }
        });

    }

    /**
     * Dispatches on the broadcast action, matching without regard to case. Only the three actions
     * added to the filter in onAttach are delivered. For example,
     * "transaction_to_home_with_intent" leads to callFragmentHomeWithIntent, which reads file_data
     * and type_convert from the broadcast's extras.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("transaction_to_home")) {
                callFragmentHome();
            } else if (intent.getAction().equalsIgnoreCase("transaction_to_home_with_intent")) {
                callFragmentHomeWithIntent(intent);
            } else if (intent.getAction().equalsIgnoreCase("transaction_to_home_img_to_txt")) {
                callFragmentHomeConvert(intent);
            }
        }
    };

    /**
     * Shows home with "data" set to the literal string "null". file_data and type_convert are
     * copied from this fragment's arguments, so the fragment must have been given arguments, since
     * getArguments() is used without a check. commitAllowingStateLoss does not throw if state was
     * already saved, which matters because the broadcast receiver also calls this.
     */
    private void callFragmentHome() {
        changeIcon(TYPE_FRAGMENT_HOME);
        FragmentHome fragmentHome = new FragmentHome();
        Bundle bundle = new Bundle();
        bundle.putString("data", "null");
        bundle.putString("file_data", getArguments().getString("file_data"));
        bundle.putString("type_convert", getArguments().getString("type_convert"));
        fragmentHome.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.frame_fragment_main, fragmentHome).commitAllowingStateLoss();
        preFragment = TYPE_FRAGMENT_HOME;
    }

    /**
     * Shows home with values from the broadcast. "data" is copied unless it is an empty string,
     * which becomes the literal "null". For example, "" gives "null" and "scan1" gives "scan1".
     * The "data" extra must be present, because its value is dereferenced for the comparison.
     */
    private void callFragmentHomeConvert(Intent intent) {
        String file_data = intent.getStringExtra("file_data");
        String type_convert = intent.getStringExtra("type_convert");
        changeIcon(TYPE_FRAGMENT_HOME);
        FragmentHome fragmentHome = new FragmentHome();
        Bundle bundle = new Bundle();
        if (!intent.getStringExtra("data").equalsIgnoreCase("")) {
            bundle.putString("data", intent.getStringExtra("data"));
        } else {
            bundle.putString("data", "null");
        }
        bundle.putString("file_data", file_data);
        bundle.putString("type_convert", type_convert);
        fragmentHome.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.frame_fragment_main, fragmentHome).commitAllowingStateLoss();
        preFragment = TYPE_FRAGMENT_HOME;
    }

    private void callFragmentTools() {
        changeIcon(TYPE_FRAGMENT_TOOLS);
        FragmentTools fragmentTools = new FragmentTools();
        getParentFragmentManager().beginTransaction()
                .replace(R.id.frame_fragment_main, fragmentTools).commit();
        preFragment = TYPE_FRAGMENT_TOOLS;
    }

    private void initFragment() {
        FragmentHome fragmentHome = new FragmentHome();
        FragmentFiles fragmentFiles = new FragmentFiles();
        FragmentTools fragmentTools = new FragmentTools();
        FragmentSettings fragmentSettings = new FragmentSettings();
    }

    /**
     * Puts one fixed key/value pair into outState before calling super, so the saved bundle always
     * holds at least this entry, whatever else super adds.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }

    /**
     * Highlights the tab for typeIcon, then resets the tab in preFragment to its plain icon and
     * unselected colour. For example, with preFragment 2 (files) and typeIcon 3 (tools): tools
     * gets ic_tools_highlihgt and the primary colour, and files gets ic_file and color_unselect.
     * Any typeIcon outside 1 to 4 highlights nothing.
     */
    private void changeIcon(int typeIcon) {
        if (typeIcon == TYPE_FRAGMENT_HOME) {
            icHome.setImageResource(R.drawable.ic_home_highlight);
            tvHome.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
        } else if (typeIcon == TYPE_FRAGMENT_FILES) {
            icFiles.setImageResource(R.drawable.ic_file_highlight);
            tvFiles.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
        } else if (typeIcon == TYPE_FRAGMENT_TOOLS) {
            icTools.setImageResource(R.drawable.ic_tools_highlihgt);
            tvTools.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
        } else if (typeIcon == TYPE_FRAGMENT_SETTINGS) {
            icSetting.setImageResource(R.drawable.ic_setting_highlight);
            tvSettings.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
        }
        // The previous tab is left alone when there is none (-1) or when it is the tab being
        // highlighted. Without the second check, re-tapping the active tab would highlight it and
        // then reset it, leaving no tab marked.
        if (preFragment != -1 && preFragment != typeIcon) {
            if (preFragment == TYPE_FRAGMENT_HOME) {
                icHome.setImageResource(R.drawable.ic_new_home);
                tvHome.setTextColor(ContextCompat.getColor(getContext(), R.color.color_unselect));
            } else if (preFragment == TYPE_FRAGMENT_FILES) {
                icFiles.setImageResource(R.drawable.ic_file);
                tvFiles.setTextColor(ContextCompat.getColor(getContext(), R.color.color_unselect));
            } else if (preFragment == TYPE_FRAGMENT_TOOLS) {
                icTools.setImageResource(R.drawable.ic_tools);
                tvTools.setTextColor(ContextCompat.getColor(getContext(), R.color.color_unselect));
            } else if (preFragment == TYPE_FRAGMENT_SETTINGS) {
                icSetting.setImageResource(R.drawable.ic_settingg);
                tvSettings.setTextColor(ContextCompat.getColor(getContext(), R.color.color_unselect));
            }
        }
    }

    /**
     * Shows the tools sheet through the child fragment manager. show() commits asynchronously, so
     * the listener set right after it is in place before the sheet can report a tap. Each handler
     * dismisses the sheet, then either opens the permission screen or pushes its destination into
     * the second container.
     */
    private void openBottomSheet() {
        DialogTools dialogTools = new DialogTools();
        dialogTools.show(getChildFragmentManager(), dialogTools.getTag());
        dialogTools.setCancelable(true);
        dialogTools.setOnEventTool(new DialogTools.OnEventTool() {
            @Override
            public void imgToWord() {
                App.trackingEvent("img to word");
                dialogTools.dismiss();
                // While the flag is DENIED, the chosen tool is not opened even after the user
                // grants permission. onAllow only flips the flag, so a later tap finds it GRANTED
                // and goes through.
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    Bundle bundle = new Bundle();
                    // In the conversion handlers, only the type_convert string differs:
                    // Image_To_Word, PDF_To_Word, Word_To_PDF, XLS_TO_PDF, PPT_To_PDF, Img_To_XLS
                    // and Img_To_PDF. root_fragment always carries this class's name.
                    bundle.putString("type_convert", "Image_To_Word");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentCategory.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentCategory)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }
            }

            @Override
            public void pdfToWord() {
                App.trackingEvent("pdf to word");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "PDF_To_Word");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentCategory.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentCategory)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }
            }

            @Override
            public void wordToPdf() {
                dialogTools.dismiss();
                App.trackingEvent("word to pdf");
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "Word_To_PDF");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentCategory.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentCategory)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }
            }

            @Override
            public void excelToPdf() {
                dialogTools.dismiss();
                App.trackingEvent("excel to pdf");
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "XLS_TO_PDF");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentCategory.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentCategory)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }

            }

            @Override
            public void pptToPdf() {
                dialogTools.dismiss();
                App.trackingEvent("ppt to pdf");
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "PPT_To_PDF");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentCategory.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentCategory)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }

            }

            @Override
            public void imgToExcel() {
                App.trackingEvent("img to excel");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "Img_To_XLS");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentCategory.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentCategory)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }

            }

            @Override
            public void imgToPdf() {
                App.trackingEvent("img to pdf");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentCategory fragmentCategory = new FragmentCategory();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "Img_To_PDF");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentCategory.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentCategory)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }
            }

            @Override
            public void watermark() {
                App.trackingEvent("Watermark");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    // Watermark, signature and split open FragmentSelectFile rather than
                    // FragmentCategory, with the same two bundle keys.
                    FragmentSelectFile fragmentSelectFile = new FragmentSelectFile();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "watermark");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentSelectFile.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentSelectFile)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }

            }

            @Override
            public void signature() {
                App.trackingEvent("signature");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentSelectFile fragmentSelectFile = new FragmentSelectFile();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "signature");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentSelectFile.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentSelectFile)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }

            }

            @Override
            public void split() {
                App.trackingEvent("split");
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    FragmentSelectFile fragmentSelectFile = new FragmentSelectFile();
                    Bundle bundle = new Bundle();
                    bundle.putString("type_convert", "split");
                    bundle.putString("root_fragment", FragmentMain.class.getName());
                    fragmentSelectFile.setArguments(bundle);
                    requireActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(
                                    R.anim.anim_slide_in_right_fragment,
                                    R.anim.anim_slide_out_left_fragment,
                                    R.anim.anim_slide_in_left_fragment,
                                    R.anim.anim_slide_out_right_fragment
                            )
                            .replace(R.id.frame_fragment_main2, fragmentSelectFile)
                            .addToBackStack(FragmentMain.class.getName())
                            .commit();
                }

            }

            // Unlike the other handlers, merge logs its tracking event inside transactionMerge. So
            // the event is recorded only when permission lets the merge screen open.
            @Override
            public void merge() {
                dialogTools.dismiss();
                if (STATE_PERMISSION == DENIED) {
                    openRequestPermission();
                } else {
                    transactionMerge();
                }
            }
        });
    }

    /**
     * Opens the merge picker in the second container with only the root_fragment key and no
     * type_convert. It uses the parent fragment manager, whereas the other tools use the
     * activity's support fragment manager.
     */
    private void transactionMerge(){
        App.trackingEvent("merge");
        FragmentMergeSelect fragmentMergeSelect = new FragmentMergeSelect();
        Bundle bundle = new Bundle();
        bundle.putString("root_fragment", FragmentMain.class.getName());
        fragmentMergeSelect.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                )
                .replace(R.id.frame_fragment_main2, fragmentMergeSelect)
                .addToBackStack(FragmentMain.class.getName())
                .commit();
    }

    /**
     * Pushes the permission screen into the second container with a back stack entry, so pressing
     * back returns here. The callback is set after commit(), which runs asynchronously, so it is
     * in place before the new fragment starts.
     */
    private void openRequestPermission() {
        FragmentAskPermission fragmentAskPermission = new FragmentAskPermission();
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.anim_slide_in_right_fragment,
                        R.anim.anim_slide_out_left_fragment,
                        R.anim.anim_slide_in_left_fragment,
                        R.anim.anim_slide_out_right_fragment
                )
                .replace(R.id.frame_fragment_main2, fragmentAskPermission)
                .addToBackStack(FragmentMain.class.getName())
                .commit();
        fragmentAskPermission.setOnAllowPermission(new FragmentAskPermission.OnAllowPermission() {
            @Override
            public void onAllow() {
                STATE_PERMISSION = GRANTED;
            }
        });
    }

    /**
     * Registers the receiver for the three home actions as soon as the fragment is attached. The
     * registration is paired with the unregister in onDetach, so broadcasts reach this fragment
     * only while it is attached.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("transaction_to_home");
        intentFilter.addAction("transaction_to_home_with_intent");
        intentFilter.addAction("transaction_to_home_img_to_txt");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
    }

    /**
     * Shows home with "data" fixed to "null" and file_data and type_convert taken from the
     * broadcast's extras. An extra missing from the intent is stored as null, because
     * getStringExtra returns null for an absent key.
     */
    private void callFragmentHomeWithIntent(Intent intent) {
        changeIcon(TYPE_FRAGMENT_HOME);
        FragmentHome fragmentHome = new FragmentHome();
        Bundle bundle = new Bundle();
        bundle.putString("data", "null");
        bundle.putString("file_data", intent.getStringExtra("file_data"));
        bundle.putString("type_convert", intent.getStringExtra("type_convert"));
        fragmentHome.setArguments(bundle);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.frame_fragment_main, fragmentHome).commitAllowingStateLoss();
        preFragment = TYPE_FRAGMENT_HOME;
    }

    /**
     * The permission flag is not re-read on resume. It changes only through requestPer in
     * onCreateView and the ask-permission callback.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
