/*
 * Edits one clip's slides and title and writes the whole clip back to its JSON file after each
 * user edit. newInstance stores the clip id; onCreateView builds the list and the add button;
 * onActivityCreated reads the clip file and calls refreshUi, which fills the list and watches the
 * host activity's title field. Slides are added from the image picker, reordered by long-press
 * drag, removed by swiping left, and edited in SlideEditorActivity, whose JSON result replaces the
 * slide with the same id. A picked audio track sets the clip's music path.
 */
package teltavik.ua.com.apec.slideo.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.widget.RxTextView;

import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import rx_activity_result2.RxActivityResult;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import teltavik.ua.com.apec.slideo.R;
import teltavik.ua.com.apec.slideo.adapters.ModelAdapter;
import teltavik.ua.com.apec.slideo.adapters.models.BaseModelItem;
import teltavik.ua.com.apec.slideo.adapters.models.SlideModelItem;
import teltavik.ua.com.apec.slideo.models.BaseModel;
import teltavik.ua.com.apec.slideo.models.Clip;
import teltavik.ua.com.apec.slideo.models.Scene;
import teltavik.ua.com.apec.slideo.models.Slide;
import teltavik.ua.com.apec.slideo.storage.ClipFiles;
import teltavik.ua.com.apec.slideo.ui.SlideEditorActivity;

import timber.log.Timber;

public class ClipEditorFragment extends SlideEditorBaseFragment
    implements eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener, eu.davidea.flexibleadapter.FlexibleAdapter.OnItemMoveListener, eu.davidea.flexibleadapter.FlexibleAdapter.OnItemSwipeListener {

  @BindView(R.id.fab)
  FloatingActionButton mFabAdd;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  private ModelAdapter<BaseModelItem> adapter;
  /**
   * Null until onActivityCreated reads the clip file. Every method that touches it assumes that
   * has happened.
   */
  private Clip clip;
  private TitleEditHost titleEditHost;
  /**
   * Watches the title field. It is replaced on each refreshUi and disposed in onDestroyView.
   */
  Disposable searchSubscription;
  private Gson gson = new Gson();

  public ClipEditorFragment() {
  }

  /**
   * loadInBackground runs the MediaStore query on the calling thread. The method returns the DATA
   * column of the first row, or null when no row matches. getColumnIndexOrThrow throws if the
   * provider has no DATA column.
   */
  private String getPathFromUri(Context context, Uri contentUri) {
    String res = null;
    String[] proj = {MediaStore.Images.Media.DATA};
    CursorLoader cursorLoader = new CursorLoader(
        context, contentUri, proj, null, null, null);
    Cursor cursor = cursorLoader.loadInBackground();
    int column_index =
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    if (cursor.getCount() == 0) {
      cursor.close();
      return res;
    }
    cursor.moveToFirst();
    res = cursor.getString(column_index);
    cursor.close();
    return res;
  }

  /**
   * The "clipId" argument names the clip file that onActivityCreated reads.
   */
  public static ClipEditorFragment newInstance(String clipId) {
    ClipEditorFragment fragment = new ClipEditorFragment();
    Bundle bundle = new Bundle();
    bundle.putString("clipId", clipId);
    fragment.setArguments(bundle);

    return fragment;
  }

  /**
   * Appends a slide that zooms from scale 1 to 1.35 with no pan and has a duration of 5000.
   * refreshUi=false skips rebuilding the list, but the clip is saved either way.
   */
  private void addSlide(String path, boolean refreshUi) {
    Slide slide = new Slide();
    Random random = new Random();

    Scene from = new Scene();
    from.setScale(1);
    from.setTranslateX(0);
    from.setTranslateY(0);

    Scene to = new Scene();
    to.setScale(1.35f);
    to.setTranslateX(0);
    to.setTranslateY(0);

    slide.setImagePath(path);
    slide.setDuration(5000);
    slide.setSceneFrom(from);
    slide.setSceneTo(to);

    // getClip() is non-null only after onActivityCreated loaded the clip.
    getClip().getSlides().add(slide);

    if (refreshUi) {
      refreshUi();
    }
    saveClip();
  }

  /**
   * Called once per picked image, so picking 3 images rebuilds the list and rewrites the file 3
   * times.
   */
  final void addImage(String path) {
    addSlide(path, true);
  }

  private void refreshUi() {

    // Rebuilds every item from the slide list, so adapter positions equal slide indexes.
    // onItemSwipe and moveSlide depend on this.
    adapter.updateDataSet((List) Stream.of(getClip().getSlides())
        .map(slide -> new SlideModelItem(slide))
        .collect(Collectors.toList()));
    // Disposes the previous watcher first. Otherwise each refresh would add another subscriber
    // that saves the title.
    if (searchSubscription != null && !searchSubscription.isDisposed()) {
      searchSubscription.dispose();
    }
    titleEditHost.getTitleEditText().setText(getClip().getName());
    // An empty name or the literal "Title" is selected and focused, so the first keystroke
    // replaces it.
    if (TextUtils.isEmpty(getClip().getName()) || "Title".equals(getClip().getName())) {
      titleEditHost.getTitleEditText().selectAll();
      titleEditHost.getTitleEditText().requestFocus();
    }

    // Saves the typed title once typing pauses
    searchSubscription = RxTextView.textChanges(titleEditHost.getTitleEditText())
        .skipInitialValue()
        .debounce(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(text -> {
          getClip().setTitle(text.toString());
          saveClip();
        }, Throwable::printStackTrace);

  }

  /**
   * Moves the slide by adjacent swaps. From 1 to 3 this runs swap(1,2) then swap(2,3): the slide
   * ends at 3 and the old slides 2 and 3 shift to 1 and 2. Moving from 3 to 1 mirrors this.
   */
  private void moveSlide(int position, int newPosition) {
    if (position < newPosition) {
      for (int i = position; i < newPosition; ++i) {
        Collections.swap(getClip().getSlides(), i, i + 1);
      }
    } else {
      for (int i = position; i > newPosition; --i) {
        Collections.swap(getClip().getSlides(), i, i - 1);
      }
    }
    saveClip();
  }

  /**
   * Overwrites the file named by the clip id with the full JSON. An IOException is only printed,
   * and getContext() must be non-null, so call this only while the fragment is attached.
   */
  public void saveClip() {
    try {
      File clipFile = ClipFiles.getClipFile(getContext(), clip.getId());
      ClipFiles.writeText(clipFile, gson.toJson(clip));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onActionStateChanged(RecyclerView.ViewHolder holder, int actionState) {
  }

  @Override
  public boolean onItemClick(int position) {
    // The slide travels as JSON under "slideData". Request code 188 matches the branch in
    // onActivityResult that takes the edited slide back. Every click returns true.
    BaseModel model = adapter.getItem(position).getModel();
    if (model instanceof Slide) {
      Intent intent = new Intent(getContext(), SlideEditorActivity.class);
      intent.putExtra("slideData", new Gson().toJson(model));
      startActivityForResult(intent, 188);
    }
    return true;
  }

  @Override
  public boolean shouldMoveItem(int fromPosition, int toPosition) {
    return true;
  }

  public Clip getClip() {
    return clip;
  }

  @Override
  public void onItemMove(int position, int newPosition) {
    moveSlide(position, newPosition);
  }

  /**
   * Request code 189 routes the picked track to the audio branch of onActivityResult.
   */
  public void pickAudio() {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, 189);
  }

  /**
   * The record button picks the clip's music.
   */
  public void record() {
    pickAudio();
  }

  @Override
  public void onItemSwipe(int position, int direction) {
    // Removes from the model and then from the adapter at the same index, which is valid because
    // refreshUi keeps them aligned. direction is ignored; onCreateView enables only left swipes.
    getClip().getSlides().remove(position);
    adapter.removeItem(position);
    saveClip();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // refreshUi needs the host's EditText, so a host that is not a TitleEditHost fails here rather
    // than later.
    if (!(getActivity() instanceof TitleEditHost)) {
      throw new ClassCastException(getActivity().toString()
          + " must implement MediaListListener");
    }

    titleEditHost = (TitleEditHost) getActivity();

    if (getArguments() != null) {
      try {
        String clipId = getArguments().getString("clipId");
        String clipText = ClipFiles.readText(ClipFiles.getClipFile(getContext(), clipId));
        clip = gson.fromJson(clipText, Clip.class);
        // The id comes from the argument and overrides any id in the JSON, so saveClip writes back
        // to the same file.
        clip.setId(clipId);

        // This fallback is only in memory until the next save.
        if (TextUtils.isEmpty(clip.getAudioFilePath())) {
          clip.setAudioFilePath(ClipFiles.getDefaultMusicFile(getContext()).getAbsolutePath());
        }

        // The adapter exists here because onCreateView runs before onActivityCreated.
        refreshUi();
      } catch (IOException e) {
        // A failed read leaves clip null and the list empty.
        e.printStackTrace();
      }

    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 188 && resultCode == Activity.RESULT_OK && data != null) {
      String slideData = data.getStringExtra("slideData");
      if (!TextUtils.isEmpty(slideData)) {
        try {
          Slide slide = new Gson().fromJson(slideData, Slide.class);

          if (slide != null) {

            // Checks every slide and replaces each one whose id matches. With no match the clip is
            // unchanged but is still saved. A returned slide with a null id throws
            // NullPointerException, which is caught and logged below.
            for (int i = 0; i < clip.getSlides().size(); ++i) {
              Slide slideI = clip.getSlides().get(i);

              if (slide.getId().equals(slideI.getId())) {
                clip.getSlides().set(i, slide);
                refreshUi();
              }
            }
            saveClip();
          }
        } catch (Exception e) {
          Timber.d(e);
        }
      }
    } else if (resultCode == Activity.RESULT_OK && requestCode == 189 && data != null) {
      // Store the path of the picked audio file
      Uri audioUri = data.getData();
      if (audioUri != null) {
        // Only a non-empty resolved path replaces the music; an unresolvable Uri keeps the current
        // track.
        String audioPath = getPathFromUri(getContext(), audioUri);
        if (!TextUtils.isEmpty(audioPath)) {
          clip.setAudioFilePath(audioPath);
          saveClip();
        }

      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The title field is the activity's, so its subscription ends with this fragment's view.
   */
  @Override
  public void onDestroyView() {
    if (searchSubscription != null && !searchSubscription.isDisposed()) {
      searchSubscription.dispose();
    }
    super.onDestroyView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_clip_editor, null);
    ButterKnife.bind(this, view);

    // Starts with no items; refreshUi supplies them once the clip is loaded.
    adapter = new ModelAdapter<>(null, this);
    SmoothScrollLinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(getContext());

    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);
    // Long-press drags reach onItemMove, and left swipes reach onItemSwipe.
    adapter.setLongPressDragEnabled(true);
    adapter.setSwipeEnabled(true)
        .getItemTouchHelperCallback()
        .setSwipeFlags(ItemTouchHelper.LEFT);
    // Opens the image picker and adds every picked image as a slide
    mFabAdd.setOnClickListener(v -> {
      Intent intent = ImagePicker.create(this)
          .multi(true)
          .theme(R.style.ImagePickerTheme)
          .getIntent(getContext());
      // The result carries the fragment that is live when it arrives as targetUI(). Images are
      // added through that fragment, not the captured this, in picker order.
      RxActivityResult.on(this).startIntent(intent).subscribe(result -> {
        Intent resultData = result.data();
        if (result.resultCode() == Activity.RESULT_OK && resultData != null) {
          for (Image image : ImagePicker.getImages(resultData)) {
            ((ClipEditorFragment) result.targetUI()).addImage(image.getPath());
          }
        }
      });
    });
    return view;
  }

  /**
   * Lets the activity own the title field that this fragment fills and watches.
   */
  public interface TitleEditHost {

    EditText getTitleEditText();
  }
}
