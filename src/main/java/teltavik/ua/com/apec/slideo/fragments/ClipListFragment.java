/*
 * Lists the saved clips and manages their files. loadClips parses every clip file and fills the
 * adapter on each onStart, so edits made in ClipActivity appear when returning. A tap opens the
 * clip by id, a left swipe deletes its file, and the add button writes a new clip file before
 * opening it.
 */
package teltavik.ua.com.apec.slideo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.adapters.ModelAdapter;
import teltavik.ua.com.apec.slideo.adapters.models.BaseModelItem;
import teltavik.ua.com.apec.slideo.adapters.models.ClipModelItem;
import teltavik.ua.com.apec.slideo.models.BaseModel;
import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.storage.ClipFiles;
import teltavik.ua.com.apec.slideo.ui.ClipActivity;

import timber.log.Timber;

public class ClipListFragment extends SlideEditorBaseFragment
    implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener, eu.davidea.flexibleadapter.FlexibleAdapter.OnItemSwipeListener {

  /**
   * Kept in the same order as the adapter items, so a swipe removes the same index from both.
   */
  List<Clip> clips = new ArrayList<>();
  @BindView(R.id.fab)
  FloatingActionButton mFab;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  private ModelAdapter<BaseModelItem> adapter;
  Gson gson = new Gson();

  public ClipListFragment() {

  }

  public static ClipListFragment newInstance() {
    ClipListFragment fragment = new ClipListFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);

    return fragment;
  }

  private void openClip(String id) {
    Intent intent = new Intent(getContext(), ClipActivity.class);
    intent.putExtra("clipId", id);
    // The result for request code 189 is not handled here. The list refreshes through onStart on
    // return instead.
    startActivityForResult(intent, 189);
  }

  /**
   * Each clip's id is the file's base name, not the id in the JSON, so a clip and its file always
   * stay paired. List order follows ClipFiles.listClips.
   */
  private void loadClips() {
    clips.clear();

    for (File f : ClipFiles.listClips(getContext())) {
      try {
        String clipText = ClipFiles.readText(f);
        Clip clip = gson.fromJson(clipText, Clip.class);
        // An empty file parses to null.
        if (clip == null) {
          continue;
        }
        clip.setId(ClipFiles.getBaseName(f));
        clips.add(clip);
      } catch (IOException | JsonParseException e) {
        e.printStackTrace();
      }
    }

    adapter.updateDataSet((List) Stream.of(clips)
        .map(clip -> new ClipModelItem(clip))
        .collect(Collectors.toList()));
  }

  @Override
  public void onActionStateChanged(RecyclerView.ViewHolder holder, int actionState) {

  }

  @Override
  public boolean onItemClick(int position) {
    BaseModel model = adapter.getItem(position).getModel();
    if (model instanceof Clip) {
      openClip(model.getId());
    }

    return true;
  }

  @Override
  public void onItemSwipe(int position, int direction) {
    BaseModel model = adapter.getItem(position).getModel();
    if (model instanceof Clip) {
      // The file is deleted first. The item is removed from the list even when the file was
      // already gone.
      File clipFile = ClipFiles.getClipFile(getContext(), model.getId());
      if (clipFile.exists()) {
        clipFile.delete();
      }
      clips.remove(position);
      adapter.removeItem(position);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_clip_list, null);
    ButterKnife.bind(this, view);

    // Starts empty; loadClips fills it in onStart, which runs after onCreateView.
    adapter = new ModelAdapter<>(null, this);
    SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(getContext());

    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    adapter.setLongPressDragEnabled(true);
    adapter.setSwipeEnabled(true)
        .getItemTouchHelperCallback()
        .setSwipeFlags(ItemTouchHelper.LEFT);
    // Creates and saves a new clip, then opens it
    mFab.setOnClickListener(v -> {
      Clip clip = new Clip();
      // A random UUID serves as both the id and the file name, so new clips do not overwrite
      // existing files.
      clip.setId(UUID.randomUUID().toString());
      clip.setTitle("Title");
      File clipFile = ClipFiles.getClipFile(getContext(), clip.getId());
      try {
        ClipFiles.writeText(clipFile, gson.toJson(clip));
        // Opens the clip only if writing its file succeeded. A failed write is logged and nothing
        // opens.
        openClip(clip.getId());
      } catch (IOException e) {
        Timber.d(e);
      }
    });
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloads every time the fragment starts, picking up clips created, renamed or changed in the
    // editor.
    loadClips();
  }
}
