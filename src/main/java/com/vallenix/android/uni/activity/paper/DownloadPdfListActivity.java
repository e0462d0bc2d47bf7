package com.vallenix.android.uni.activity.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.uni.R;

import java.util.Collections;
import java.util.Set;

/**
 * The course's downloaded past-paper PDFs (DownloadPdfListFragment). The title counts them; in
 * edit mode ("编辑") the bottom bar selects all or deletes the selected ones.
 */
public class DownloadPdfListActivity extends BaseActivity {

    /**
     * The folder the paper PDFs are downloaded to.
     */
    public static final String PAPER_PDF_DIR = "paper";

    @RequestParam
    String tiCourse;

    private DownloadPdfListFragment fragment;
    private TitleBar titleBar;
    private View editBar;
    private TextView deleteView;
    private boolean editMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_pdf_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = findViewById(R.id.title_bar);
        editBar = findViewById(R.id.download_pdf_edit_bar);
        deleteView = findViewById(R.id.download_pdf_delete);
        titleBar.setTitle(getString(R.string.download_pdf_papers));
        titleBar.setRightImage(R.drawable.edit);
        titleBar.setListener(() -> setEditMode(!editMode));
        findViewById(R.id.download_pdf_select_all).setOnClickListener(v -> fragment.refresh());
        deleteView.setOnClickListener(v -> fragment.confirmSelection(done -> {
            if (done) {
                setEditMode(false);
            }
            return null;
        }));
        if (savedInstanceState == null) {
            fragment = DownloadPdfListFragment.newInstance(PAPER_PDF_DIR, tiCourse, R.string.download_pdf_papers);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        } else {
            fragment = (DownloadPdfListFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        fragment.resetSelection();
        fragment.setEditMode(editMode);
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        update(0, Collections.emptySet());
    }

    /**
     * The selection changed: the delete button counts the selected PDFs.
     */
    public void update(int position, Set<?> selectedIds) {
        deleteView.setText(getString(R.string.download_pdf_delete, selectedIds.size()));
    }

    /**
     * The list of this name was loaded: the title counts its PDFs.
     */
    public void update(int idName, Long count) {
        titleBar.setTitle(getString(R.string.download_pdf_title, getString(idName), count));
    }
}
