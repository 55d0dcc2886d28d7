/*
 * Only afterTextChanged acts: it stores the trimmed text as the keyword, rebuilds the filtered
 * groups and passes the VOD page the ids of the groups that still hold channels.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashSet;

import app.data.ChannelData;

/** Narrows the VOD groups and channels to the names that hold the search text. */
public class SearchTextWatcher implements TextWatcher {
    final VodFragment fragment;

    public SearchTextWatcher(VodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a text of spaces alone count as no search, and two spaces before news
        // become news.
        ChannelData.keyword = s.toString().trim();
        ChannelData.reload();
        HashSet<Integer> ids = new HashSet<>();
        for (int i = 0; i < ChannelData.groups.size(); i++) {
            // A group is listed only if the rebuilt view leaves it at least one channel.
            if (!ChannelData.groups.valueAt(i).channnels.isEmpty()) ids.add(ChannelData.groups.keyAt(i));
        }
        fragment.filterGroups(ids);
    }
}
