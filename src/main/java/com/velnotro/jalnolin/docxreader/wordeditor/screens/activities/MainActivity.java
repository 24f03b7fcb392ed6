/*
 * Runs the reader's home screen. onCreate wires the drawer, the three list tabs and the recent
 * list. onStart rescans external storage on one background thread, and onResume rebuilds the
 * recent list from FileUtility's stored paths. Each scan result is posted to the main thread,
 * copied into FileUtility's shared lists and pushed to pages that already have views. The activity
 * is also the ItemFileClickListener for rows, so opening, bookmarking, pinning shortcuts and
 * sharing all arrive here. Bookmarks are kept as a string set in private preferences, apart from
 * the recent list.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnolin.docxreader.wordeditor.R;
import com.velnotro.jalnolin.docxreader.wordeditor.adapters.RecentFragmentAdapter;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.bases.BaseFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks.ItemFileClickListener;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.ToastUtil;
import com.velnotro.jalnolin.docxreader.wordeditor.model.Document;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view.FileTypeButton;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.CreateNewDocxFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.CreatePPTFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.CreateXlsFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderExcelFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderPptFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderTxtFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reader home: recent documents, the Excel / PowerPoint / text lists from a storage scan on tabs,
 * and a drawer with premium and the create-from-template screens.
 */
public class MainActivity extends AppCompatActivity implements ItemFileClickListener {
    private static final String PREFS_NAME = "reader_main";
    private static final String KEY_BOOKMARKS = "bookmark_paths";
    /**
     * Authority passed to FileProvider.getUriForFile; it must match a provider declared for this
     * app, or sharing throws and ends in the error toast.
     */
    private static final String FILE_PROVIDER = "com.word.convert.pdf.provider";

    /**
     * A single worker thread, so scans started by repeated onStart calls run one after another
     * instead of overlapping.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Page fragments indexed by pager position and filled in instantiateItem; an entry stays null
     * until its page is created.
     */
    private final BaseFragment[] pages = new BaseFragment[3];

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private FileTypeButton[] tabs;
    private RecyclerView rcvRecent;
    private View tvNoRecent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.imv_activity_main__home).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        findViewById(R.id.drawer_premium).setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(this, PremiumActivity2.class));
        });
        findViewById(R.id.item1).setOnClickListener(v -> showCreateScreen(new CreateNewDocxFragment()));
        findViewById(R.id.item2).setOnClickListener(v -> showCreateScreen(new CreateXlsFragment()));
        findViewById(R.id.item3).setOnClickListener(v -> showCreateScreen(new CreatePPTFragment()));

        rcvRecent = findViewById(R.id.fileListView);
        rcvRecent.setLayoutManager(new LinearLayoutManager(this));
        tvNoRecent = findViewById(R.id.explorer_no_documents_found);

        viewPager = findViewById(R.id.vpg_main_activity__office);
        // With a limit of 2 on 3 pages, every page stays alive once created, so refreshPages can
        // reach each one wherever the user is.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        // Only the page on screen is resumed; off-screen pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Positions must follow the tabs array order below: 0 Excel, 1 PowerPoint, 2 text.
                switch (position) {
                    case 0:
                        return new FileReaderExcelFragment();
                    case 1:
                        return new FileReaderPptFragment();
                    default:
                        return new FileReaderTxtFragment();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keeps the page actually shown, also one the FragmentManager restored.
                Object page = super.instantiateItem(container, position);
                // The cast requires every page fragment to extend BaseFragment.
                pages[position] = (BaseFragment) page;
                return page;
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // The array order must match the pager positions, so a tab click and onPageSelected refer
        // to the same page.
        tabs = new FileTypeButton[]{findViewById(R.id.file_type_excel), findViewById(R.id.file_type_slide), findViewById(R.id.file_type_txt)};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(position));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the first tab at start, because adding the listener does not report the page that
        // is already shown.
        selectTab(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rescans each time the activity becomes visible, so files added elsewhere appear on
        // return.
        loadFiles();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume, so a file just opened in the viewer shows at the top when the
        // user comes back.
        showRecent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow drops queued scans and interrupts the running one; if that scan still
        // finishes, the isDestroyed check ignores its post.
        executor.shutdownNow();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed does it pop a create
        // screen from the back stack or leave.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab at position is enabled; the others are disabled.
            tabs[i].setEnable(i == position);
        }
    }

    private void showCreateScreen(Fragment fragment) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // The create fragment replaces the container content and goes on the back stack, so Back
        // returns to the home lists.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    private boolean isPremium() {
        Prefs prefs = new Prefs(this);
        // Either a premium value of 1 or the remove-ads flag counts as premium.
        return prefs.getPremium() == 1 || prefs.isRemoveAd();
    }

    /**
     * Scans external storage off the main thread, then fills the FileUtility lists (newest first)
     * and refreshes the pages.
     */
    private void loadFiles() {
        // Read on the main thread, before the background task starts.
        File root = Environment.getExternalStorageDirectory();
        executor.execute(() -> {
            ArrayList<File> excel = new ArrayList<>();
            ArrayList<File> powerPoint = new ArrayList<>();
            ArrayList<File> text = new ArrayList<>();
            scan(root, excel, powerPoint, text);
            // Sorted on the worker thread by modification time, newest first: a file changed at
            // 200 comes before one changed at 100.
            Comparator<File> newestFirst = (a, b) -> Long.compare(b.lastModified(), a.lastModified());
            excel.sort(newestFirst);
            powerPoint.sort(newestFirst);
            text.sort(newestFirst);
            handler.post(() -> {
                // The activity may be gone by the time the scan ends, and touching its views or
                // fragments then would fail.
                if (isDestroyed()) {
                    return;
                }
                // The lists are cleared and refilled in place instead of replaced, so code holding
                // these list objects sees the new contents.
                FileUtility.mExcelFiles.clear();
                FileUtility.mExcelFiles.addAll(excel);
                FileUtility.mPowerPointFiles.clear();
                FileUtility.mPowerPointFiles.addAll(powerPoint);
                FileUtility.mListTxtFile.clear();
                FileUtility.mListTxtFile.addAll(text);
                refreshPages();
            });
        });
    }

    private static void scan(File dir, ArrayList<File> excel, ArrayList<File> powerPoint, ArrayList<File> text) {
        // listFiles returns null for a path that cannot be read or is not a directory; that branch
        // then ends with nothing added.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Folders whose names start with a dot are skipped; files with such names are
                // still checked.
                if (!file.getName().startsWith(".")) {
                    scan(file, excel, powerPoint, text);
                }
                continue;
            }
            // Only codes 5, 8 and 9 are collected; Word, PDF, image and other files are passed
            // over.
            switch (FileUtility.fileType(file)) {
                case 5:
                    excel.add(file);
                    break;
                case 8:
                    powerPoint.add(file);
                    break;
                case 9:
                    text.add(file);
                    break;
            }
        }
    }

    private void refreshPages() {
        // Read once and applied to all pages.
        boolean premium = isPremium();
        for (BaseFragment page : pages) {
            if (page == null || page.getView() == null) {
                // A page not shown yet reads the lists when its view is made.
                continue;
            }
            if (page instanceof FileReaderExcelFragment) {
                ((FileReaderExcelFragment) page).updateData();
            } else if (page instanceof FileReaderPptFragment) {
                ((FileReaderPptFragment) page).updateData();
            } else if (page instanceof FileReaderTxtFragment) {
                ((FileReaderTxtFragment) page).updateData();
            }
            // Ad state is updated after the data, so each page with a view gets both in one pass.
            page.updateAds(premium);
        }
    }

    /**
     * Recent documents that still exist, newest first.
     */
    private void showRecent() {
        ArrayList<Object> documents = new ArrayList<>();
        for (String path : FileUtility.getRecentPaths(this)) {
            // Paths to deleted or moved files are left out here but remain in the stored list.
            if (new File(path).isFile()) {
                documents.add(new Document(path));
            }
        }
        // The empty callback ignores the adapter's visibility report; visibility is set just below
        // from the list size.
        rcvRecent.setAdapter(new RecentFragmentAdapter(documents, this, this, isShow -> {
        }));
        tvNoRecent.setVisibility(documents.isEmpty() ? View.VISIBLE : View.GONE);
        rcvRecent.setVisibility(documents.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(File file) {
        // Type 0 is passed for every file, whatever its extension.
        FileUtility.openFile(this, file, 0);
    }

    @Override
    public void onAddToBookmark(File file) {
        Set<String> bookmarks = getBookmarks();
        bookmarks.add(file.getAbsolutePath());
        saveBookmarks(bookmarks);
        ToastUtil.showToast(this, getString(R.string.toast_added_bookmark));
    }

    @Override
    public void onRemoveBookmark(File file) {
        Set<String> bookmarks = getBookmarks();
        bookmarks.remove(file.getAbsolutePath());
        saveBookmarks(bookmarks);
    }

    private Set<String> getBookmarks() {
        // Copied into a new HashSet because the set returned by getStringSet must not be changed
        // directly; editing it can leave the stored data inconsistent.
        return new HashSet<>(getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getStringSet(KEY_BOOKMARKS, new HashSet<>()));
    }

    private void saveBookmarks(Set<String> bookmarks) {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putStringSet(KEY_BOOKMARKS, bookmarks).apply();
    }

    /**
     * Asks the launcher to pin a shortcut that starts SplashActivity with this file (the compat
     * call uses the INSTALL_SHORTCUT broadcast before Android 8).
     */
    @Override
    public void onCreateShortCut(File file) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // The absolute path travels under "fileName" in the shortcut intent.
        intent.putExtra("fileName", file.getAbsolutePath());
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            ToastUtil.showToast(this, "Shortcuts are not supported");
            return;
        }
        // The absolute path is the shortcut id, so pinning the same file twice requests the same
        // shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(this, file.getAbsolutePath())
                .setShortLabel(file.getName())
                .setIcon(IconCompat.createWithResource(this, iconOf(file)))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(this, shortcut, null);
    }

    private static int iconOf(File file) {
        // Icon chosen from the type code; folders, images and unknown types get the folder icon.
        switch (FileUtility.fileType(file)) {
            case 5:
                return R.drawable.ic_xlsv2;
            case 7:
                return R.drawable.ic_pdfv2;
            case 8:
                return R.drawable.ic_pptv2;
            case 9:
                return R.drawable.ic_txtv2;
            case 11:
                return R.drawable.ic_wordv2;
            default:
                return R.drawable.ic_folder_item;
        }
    }

    @Override
    public void onShareFile(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER, file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.ROOT);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type != null ? type : "*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without needing its own storage
            // permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.mn_share_file)));
        } catch (Exception e) {
            ToastUtil.showToast(this, "Cannot share " + file.getName());
        }
    }
}
