/*
 * Loads every row of the allowed certificates table, sorted by domain, into an in-memory list that
 * backs a RecyclerView showing each domain and name. Swiping a row deletes that row by id and
 * removes it from the list only when exactly one database row went. Clear all deletes the whole
 * table and empties the list. Drag moves reorder the list in memory only. The database helper
 * opened in onCreate is closed in onDestroy.
 */
package com.torberex.gma.monitor.settings;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberex.gma.client.ssl.AllowedCertificate;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.ItemTouchHelperAdapterInterface;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.android.SimpleItemTouchHelperCallback;
import com.torberex.gma.core.db.contracts.AllowedCertificateContract.AllowedCertificateEntry;
import com.torberex.gma.core.db.helpers.SettingsDbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the certificates allowed for good (table allowed_certificates): a swipe removes one, Clear all
 * removes them all, OK closes.
 */
public class ManageAllowedCertificatesActivity extends AppCompatActivity implements ItemTouchHelperAdapterInterface {

    /**
     * Positions in this list are the adapter positions, and every change to it is paired with the
     * matching notify call.
     */
    private final List<AllowedCertificate> mCertificates = new ArrayList<>();
    private SettingsDbHelper mDbHelper;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("protected void onCreate(savedInstanceState='", savedInstanceState, "')");
        setContentView(R.layout.gma_activity_manage_allowed_certificates);
        mDbHelper = new SettingsDbHelper(this);

        final SQLiteDatabase db = mDbHelper.getReadableDatabase();
        // The column indexes 0, 1 and 2 below follow this projection order: id, name, domain.
        final Cursor cursor = db.query(AllowedCertificateEntry.TABLE_NAME,
                new String[]{AllowedCertificateEntry._ID, AllowedCertificateEntry.COLUMN_NAME_NAME, AllowedCertificateEntry.COLUMN_NAME_DOMAIN},
                null, null, null, null, AllowedCertificateEntry.COLUMN_NAME_DOMAIN);
        while (cursor.moveToNext()) {
            mCertificates.add(new AllowedCertificate(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
        }
        // All rows are copied out first, so the cursor can be closed before the list is shown.
        cursor.close();

        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gma_recycler_view_manage_allowed_certificates_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The domain goes in the first text line and the name in the second.
                final AllowedCertificate certificate = mCertificates.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(certificate.getDomain());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(certificate.getName());
            }

            @Override
            public int getItemCount() {
                return mCertificates.size();
            }
        };
        final RecyclerView recyclerView = findViewById(R.id.gmaManageAllowedCertificatesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The activity is the callback's adapter interface, so swipes and drags end in
        // onItemDismiss and onItemMove below.
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(this)).attachToRecyclerView(recyclerView);

        findViewById(R.id.gmaManageAllowedCertificatesClearAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("public void onClick(v='", v, "')");
                // A null where clause deletes every row of the table.
                final boolean removed = mDbHelper.getWritableDatabase().delete(AllowedCertificateEntry.TABLE_NAME, null, null) >= 0;
                if (removed) {
                    mCertificates.clear();
                    mAdapter.notifyDataSetChanged();
                }
                Boast.showText(ManageAllowedCertificatesActivity.this,
                        removed ? R.string.removed_allowed_certificates : R.string.couldn_t_remove_allowed_certificates, Toast.LENGTH_SHORT);
            }
        });
        findViewById(R.id.gmaManageAllowedCertificatesOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("public void onClick(v='", v, "')");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder, int status) {
        Log.v("public void onItemDismiss(viewHolder='", viewHolder, "', status='", status, "')");
        final int position = viewHolder.getAdapterPosition();
        // Read before the delete, so the toast can still name the domain after the item leaves the
        // list.
        final AllowedCertificate certificate = mCertificates.get(position);
        // Exactly one deleted row counts as success; any other count is treated as a failure.
        final boolean removed = mDbHelper.getWritableDatabase().delete(AllowedCertificateEntry.TABLE_NAME,
                AllowedCertificateEntry._ID + " = ?", new String[]{String.valueOf(certificate.getId())}) == 1;
        if (removed) {
            mCertificates.remove(position);
            mAdapter.notifyItemRemoved(position);
        } else {
            // Rebinding the row brings the swiped item back into view, since it stays in the list.
            mAdapter.notifyItemChanged(position);
        }
        // The domain fills the placeholder of either message.
        Boast.showText(this, getString(removed ? R.string.removed_allowed_certificates_from_url
                : R.string.couldn_t_remove_allowed_certificates_from_url, certificate.getDomain()), Toast.LENGTH_SHORT);
    }

    @Override
    public void onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder toViewHolder) {
        final int from = fromViewHolder.getAdapterPosition();
        final int to = toViewHolder.getAdapterPosition();
        // Only the in-memory order changes: moving from 0 to 2 swaps the first and third items.
        // The next onCreate reloads the rows sorted by domain again.
        Collections.swap(mCertificates, from, to);
        mAdapter.notifyItemMoved(from, to);
    }
}
