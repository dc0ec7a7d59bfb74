/*
 * A one-row header adapter whose title and subtitle can change; each setter stores its value and
 * calls notifyItemChanged(0) so the row rebinds with it. The subtitle line is hidden when the
 * subtitle is null or empty, so a header can show a title alone.
 */
package com.syveria.android.tv.adapter.headers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syveria.android.tv.databinding.ListHeaderHolderBinding;

/**
 * A section header of a settings or account list: title and subtitle. Java, so Kotlin callers may
 * both assign sectionTitle and call setSectionTitle().
 */
public class PreferenceListHeader extends RecyclerView.Adapter<PreferenceListHeader.HeaderHolder> {

    /**
     * Both start null; binding before any setter shows an empty title and hides the subtitle.
     */
    private String sectionTitle;
    private String sectionSubTitle;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
        // Rebinds even when the value is unchanged; position 0 is always valid because the count
        // is 1.
        notifyItemChanged(0);
    }

    public String getSectionSubTitle() {
        return sectionSubTitle;
    }

    public void setSectionSubTitle(String sectionSubTitle) {
        this.sectionSubTitle = sectionSubTitle;
        notifyItemChanged(0);
    }

    @NonNull
    @Override
    public HeaderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeaderHolder(ListHeaderHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderHolder holder, int position) {
        // setText(null) shows an empty title.
        holder.binding.textTitle.setText(sectionTitle);
        holder.binding.textSubTitle.setText(sectionSubTitle);
        // The null check comes first, so isEmpty is never called on null.
        holder.binding.textSubTitle.setVisibility(sectionSubTitle == null || sectionSubTitle.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Holds the generated binding so onBindViewHolder reaches the views directly.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        final ListHeaderHolderBinding binding;

        HeaderHolder(ListHeaderHolderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
