/*
 * Lists the languages as checkbox rows in which one choice is marked. The constructor checks the
 * entry at checkedIndex. A row tap checks every language sharing the tapped code and unchecks the
 * rest, then reports the tapped position to the listener and redraws all rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding2.CheckboxRowBindingBase;

import com.ixdetec.dhl.R;
import com.ixdetec.dhl.model.ApplicationLanguage;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private Context context;
    private List<ApplicationLanguage> languages;
    private LanguageSelectListener listener;

    public LanguageAdapter(Context context, List<ApplicationLanguage> languages, int checkedIndex, LanguageSelectListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
        // Only sets one flag to true and leaves the other flags as they were. The index must lie
        // within the list, or List.get throws IndexOutOfBoundsException.
        markChecked(checkedIndex);
    }

    private void markChecked(int checkedIndex) {
        languages.get(checkedIndex).setChecked(true);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_language, viewGroup, false);

        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {

        ApplicationLanguage language = languages.get(position);

        holder.binding.labelText.setText(language.getLanguageName());
        holder.binding.checkBox.setChecked(language.isChecked());
        // The row's selected state mirrors the checkbox, so both change together on rebind.
        holder.binding.rowLayout.setSelected(language.isChecked());
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        CheckboxRowBindingBase binding;

        private LanguageViewHolder(View itemView) {
            super(itemView);
            binding = androidx.databinding.DataBindingUtil.bind(itemView);
            binding.rowLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.item_language:
                    // Matching is by language code, ignoring case, so entries coded "en" and "EN"
                    // would both end up checked.
                    for (ApplicationLanguage language : languages) {
                        if (languages.get(getAdapterPosition()).getLanguageCode()
                                .equalsIgnoreCase(language.getLanguageCode())) {
                            language.setChecked(true);
                        } else {
                            language.setChecked(false);
                        }
                    }
                    // The listener receives the position first. notifyDataSetChanged then rebinds
                    // every row, which clears the previously checked box.
                    listener.onLanguageSelected(getAdapterPosition());
                    LanguageAdapter.this.notifyDataSetChanged();
                    break;
                default: //do nothing
            }
        }
    }

    public interface LanguageSelectListener {
        void onLanguageSelected(int position);
    }
}
