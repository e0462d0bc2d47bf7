package com.vallenix.android.uni.ui.paper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.uni.R;

import unnamed.PdfItem;

/**
 * A row of the downloaded-PDF list: the PDF's title and whether its download is complete; in
 * edit mode a check box shows whether it is selected.
 */
public class DownloadPdfViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView statusView;
    private final CheckBox checkBox;

    public DownloadPdfViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_pdf, parent, false));
        titleView = itemView.findViewById(R.id.download_pdf_title);
        statusView = itemView.findViewById(R.id.download_pdf_status);
        checkBox = itemView.findViewById(R.id.download_pdf_check);
    }

    public void bind(PdfItem item, boolean downloaded, boolean selected) {
        titleView.setText(item.data.title);
        statusView.setText(downloaded ? R.string.download_pdf_done : R.string.download_pdf_unfinished);
        checkBox.setChecked(selected);
    }

    public void setEditMode(boolean editMode) {
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }
}
