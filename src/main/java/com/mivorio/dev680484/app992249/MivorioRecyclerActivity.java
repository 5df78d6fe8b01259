/*
 * onCreate runs setUpActivity first, because that puts in the layout holding R.id.recycler. It
 * then fills a single-column grid with one row per activity_000_classes entry. Each row shows its
 * entry's manifest label, and a tap opens that section through IndexConfig.
 */
package com.mivorio.dev680484.app992249;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's sections (getActivityClasses) in its recycler; a tap opens one.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActivity();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // One column makes the grid a plain vertical list.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
        recyclerView.setAdapter(new SectionAdapter(getActivityClasses()));
    }

    final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] sections;

        SectionAdapter(String[] sections) {
            this.sections = sections;
        }

        @Override
        public int getItemCount() {
            return sections.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform's one-line item layout, whose text view is android.R.id.text1.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and no
            // extra fields are needed.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // A section's title is its activity's label in the manifest.
            CharSequence title = sections[position];
            PackageManager packageManager = getPackageManager();
            // If no activity of that class name is declared, the row keeps the raw entry as its
            // title.
            try {
                title = packageManager.getActivityInfo(new ComponentName(getPackageName(), getPackageName() + "." + sections[position]), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
            }
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title);
            // A new listener on every bind; it captures the final position, so a tap opens the
            // entry bound at that time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IndexConfig.startSection(MivorioRecyclerActivity.this, sections[position]);
                }
            });
        }
    }
}
