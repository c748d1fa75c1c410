/*
 * Shows categories in a grid whose column count comes from a string resource. load fetches them
 * once from mainActivity.api, putting an all entry before the answer's categories array; later
 * calls return while the list is non-empty. Tapping a category highlights it by id and passes it
 * to onEvent, which must be set before the first tap.
 */
package com.selridex.chili.page;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selridex.chili.MainActivity;
import com.selridex.chili.R;
import com.radios.radiolib.objet.Categorie;
import com.ravencorp.ravenesslibrary.divers.MyPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Category page: a grid of "all" and the API's categories, loaded once.
 */
public class PageCategorie extends MyPage {
    public interface onEvent {
        void onCategorieSelected(Categorie catSelected);
    }

    public RvCategorieSelection rvCategorieSelection = new RvCategorieSelection();
    onEvent onEvent;
    MainActivity mainActivity;

    public PageCategorie(View view, MainActivity mainActivity) {
        super(view, false);
        this.mainActivity = mainActivity;
        ((RecyclerView) view).setAdapter(rvCategorieSelection);
        // Sets the first layout manager; null is accepted because the configuration is not read.
        onConfigurationChanged(null);
    }

    public void setOnEvent(onEvent onEvent) {
        this.onEvent = onEvent;
    }

    public void load() {
        // A failed load leaves the list empty, so the next call tries again.
        if (!rvCategorieSelection.categories.isEmpty()) return;
        mainActivity.api.getCategories((body, error) -> {
            try {
                JSONArray array = new JSONObject(body).getJSONArray("categories");
                // Clearing first keeps the list from doubling when two loads pass the empty check
                // before either answer arrives.
                rvCategorieSelection.categories.clear();
                rvCategorieSelection.categories.add(Categorie.createDefautAll(mainActivity.getString(R.string.all)));
                for (int i = 0; i < array.length(); i++) {
                    // getInt and getString throw on a missing key, which also skips the redraw
                    // below.
                    rvCategorieSelection.categories.add(new Categorie(array.getJSONObject(i).getInt("id"), array.getJSONObject(i).getString("name")));
                }
                rvCategorieSelection.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // The column count is read again for the new configuration.
    public void onConfigurationChanged(Configuration config) {
        ((RecyclerView) root).setLayoutManager(new GridLayoutManager(mainActivity, Integer.valueOf(mainActivity.getString(R.string.gridview_nb_case))));
    }

    public class RvCategorieSelection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts at 0, so a category with id 0 is highlighted before any tap.
         */
        public int selectedCategorieId = 0;
        List<Categorie> categories = new ArrayList<>();

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(mainActivity);
            tv.setPadding(32, 32, 32, 32);
            return new RecyclerView.ViewHolder(tv) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Categorie categorie = categories.get(position);
            TextView tv = (TextView) holder.itemView;
            tv.setText(categorie.name);
            // Highlighting by id rather than position keeps it correct across a reload of the
            // list.
            tv.setBackgroundResource(categorie.id == selectedCategorieId ? R.color.bleu_clair : 0);
            tv.setOnClickListener(v -> {
                selectedCategorieId = categorie.id;
                // Rebinds every item so the previous highlight is cleared before the host is told.
                notifyDataSetChanged();
                onEvent.onCategorieSelected(categorie);
            });
        }
    }
}
