/*
 * Shows the messages stored under one Firestore question document and lets the user reply with
 * text or with a cropped photo. A text reply goes from the send button through both response
 * overloads into addResponse, which writes the question and a new conversation document in one
 * transaction. A photo goes from launchCamera to the cropper, back through onActivityResult to
 * MyUploadService, and returns by local broadcast to onUploadResultIntent, which posts the URL as
 * an image message. ConversationAdapter listens to the conversations ordered by timestamp between
 * onStart and onStop, tracking every document but showing only those the current user may see.
 * Admins see every message and get publish, delete, answered and lock controls; other users see
 * public messages and their own.
 */
package com.lordedex.askrav.firestore.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.storage.FirebaseStorage;
import com.lordedex.R;
import com.lordedex.askrav.DataBase;
import com.lordedex.askrav.UserManagement;
import com.lordedex.askrav.activity.FullScreenImageActivity;
import com.lordedex.askrav.firebasestorage.MyUploadService;
import com.lordedex.askrav.model.Conversation;
import com.lordedex.askrav.model.Question;
import com.lordedex.askrav.model.StatusType;
import com.lordedex.askrav.viewholder.ConversationViewHolder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationActivity extends BaseQuestionActivity implements CompoundButton.OnCheckedChangeListener{

    private static final String TAG = "ConversationActivity";
    /**
     * Image messages store "downloadUrl%%%fileName": part 0 is loaded by Glide and the full-screen
     * viewer, part 1 names the file under photos/<questionKey> in Storage when it is deleted. The
     * separator has no regex metacharacters, so String.split treats it literally.
     */
    private static final String PHOTO_SPLITTER = "%%%";
    /**
     * Read once in onCreate; it decides which controls appear, which messages are shown and how
     * replies are written.
     */
    private boolean isAdmin;
    /**
     * isAnswered and isLocked mirror the latest question from onDataChange and choose which toggle
     * items the popup menu offers.
     */
    private boolean isAnswered;
    private boolean isLocked;
    /**
     * Static, so the key of the question on screen is visible process-wide; set in onStart and
     * cleared in onStop, so it stays null while no conversation is visible.
     */
    public static String sQuestionOpenKey;

    private CollectionReference mConversationsReference;
    /**
     * Holds one document per replying non-admin user, keyed by uid, with that user's push token.
     */
    private CollectionReference mPushReference;
    private ConversationAdapter mAdapter;
    private RecyclerView mConversationsRecycler;
    private View mResponseForm;
    private EditText mConversationField;
    private ImageButton mResponseButton;

    /**
     * Set to true only when an admin replies and never reset, so from then on every newly added
     * displayed message scrolls the list to the end.
     */
    private boolean mScrollToBottom;
    private CheckBox displayPublic;


    private Uri mDownloadUrl = null;
    private Uri mFileUri = null;

    /**
     * Hides the progress dialog for any broadcast that matches MyUploadService's filter, then
     * handles only the completed and error actions.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive:" + intent);
            hideProgressDialog();

            switch (intent.getAction()) {
                case "upload_completed":
                case "upload_error":
                    onUploadResultIntent(intent);
                    break;
            }
        }
    };

    /**
     * A null download URL means the upload failed. Otherwise the message becomes, for example,
     * "<downloadUrl>%%%cropped.jpg" when the file URI ends in cropped.jpg, and it is posted as
     * message type 1.
     */
    private void onUploadResultIntent(Intent intent) {
        // Got a new intent from MyUploadService with a success or failure
        mDownloadUrl = intent.getParcelableExtra("extra_download_url");
        mFileUri = intent.getParcelableExtra("extra_file_uri");
        if (mDownloadUrl == null) {
            showMessageDialog("Error", "Failed to upload the image");
        } else {
            response(1, mDownloadUrl + PHOTO_SPLITTER + mFileUri.getLastPathSegment());
        }
    }

    /**
     * Message-only dialog with no buttons, used to report a failed upload.
     */
    private void showMessageDialog(String title, String message) {
        AlertDialog ad = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .create();
        ad.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mQuestionReference is used right after this call, so it has to be ready once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);

        // Initialize Database
        mConversationsReference = mQuestionReference.collection(DataBase.CONVERSATIONS);
        mPushReference = mQuestionReference.collection(DataBase.PUSH_NOTIFICATIONS);

        setContentView(R.layout.conversation_layout);
        displayPublic = findViewById(R.id.publish_it);
        View menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(this::showPopupMenu);

        View backbutton = findViewById(R.id.back);
        backbutton.setOnClickListener(v -> finish());
        View cameraButton = findViewById(R.id.button_camera);
        cameraButton.setOnClickListener(v -> launchCamera());
        View donateButton = findViewById(R.id.donate);
        donateButton.setOnClickListener(this::showDonateDialog);
        // Only admins get the public checkbox and the moderation menu, and the donate button is
        // hidden for them; other users keep the layout's defaults.
        isAdmin = UserManagement.isAdmin();
        if(isAdmin) {
            donateButton.setVisibility(View.GONE);
            displayPublic.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
        }

        mResponseButton = findViewById(R.id.button_response);
        mConversationField = findViewById(R.id.field_conversation_text);
        mResponseForm = findViewById(R.id.response_form);


        // Initialize Views
        mConversationsRecycler = findViewById(R.id.recycler_conversations);
        // The layout manager is set here, but the adapter is created in onStart, because each
        // start builds a new listener and fresh lists.
        mConversationsRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Buttons
        mResponseButton.setOnClickListener(this::response);
        // Clear the notification
        NotificationManagerCompat.from(this).cancel(0);
        // Registered from create to destroy, so upload results that arrive while stopped are
        // still delivered here.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                MyUploadService.getIntentFilter());
    }

    /**
     * Built fresh on every tap, so each toggle offers the opposite of the current isAnswered or
     * isLocked value. The order values 1 to 3 put delete first. The toasts appear as soon as the
     * transaction is started, without waiting for it to finish.
     */
    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, R.id.menu_delete_conversation, 1, R.string.delete_button);
        if (!isAnswered) {
            menu.add(Menu.NONE, R.id.menu_mark_as_answered, 2, R.string.mark_as_answered);
        } else {
            menu.add(Menu.NONE, R.id.menu_mark_as_not_answered, 2, R.string.mark_as_not_answered);
        }
        if (!isLocked) {
            menu.add(Menu.NONE, R.id.menu_lock_discussion, 3, R.string.lock_discussion);
        } else {
            menu.add(Menu.NONE, R.id.menu_unlock_discussion, 3, R.string.unlock_discussion);
        }
        popupMenu.setOnMenuItemClickListener((item) -> {
            switch (item.getItemId()) {
                case R.id.menu_mark_as_answered:
                    runTransaction((question) -> question.answered = true);
                    Toast.makeText(ConversationActivity.this, R.string.marked_as_answered, Toast.LENGTH_LONG).show();
                    break;
                case R.id.menu_mark_as_not_answered:
                    runTransaction((question) -> question.answered = false);
                    Toast.makeText(ConversationActivity.this, R.string.marked_as_not_answered, Toast.LENGTH_LONG).show();
                    break;
                case R.id.menu_lock_discussion:
                    runTransaction((question) -> question.locked_discussion = true);
                    Toast.makeText(ConversationActivity.this, R.string.discussion_locked, Toast.LENGTH_LONG).show();
                    break;
                case R.id.menu_unlock_discussion:
                    runTransaction((question) -> question.locked_discussion = false);
                    Toast.makeText(ConversationActivity.this, R.string.discussion_unlocked, Toast.LENGTH_LONG).show();
                    break;
                // Because admins display every message, mAdapter.mConversations holds every loaded
                // message here, so each image message loaded has its Storage file removed before
                // showDeleteDialog deletes the question document.
                case R.id.menu_delete_conversation:
                    showDeleteDialog(
                            view -> {
                                for (Conversation conversation : mAdapter.mConversations) {
                                    // delete images on Firebase storage
                                    if (conversation.message_type == 1) {
                                        // Part 1 of an image message is the file name used for the
                                        // Storage path.
                                        String imageName = conversation.message.split(PHOTO_SPLITTER)[1];
                                        FirebaseStorage
                                                .getInstance()
                                                .getReference()
                                                .child("photos")
                                                .child(mQuestionKey)
                                                .child(imageName)
                                                .delete();
                                    }
                                }
                            },
                            mQuestionReference);
                    break;
                default:
                    // Returning false leaves unhandled items to the default handling.
                    return false;
            }
            return true;
        });
        popupMenu.show();
    }


    /**
     * Button handler: empty text sets an error on the field and sends nothing; any other text is
     * posted as message type 0.
     */
    private void response(View view) {
        String conversation = mConversationField.getText().toString();
        if (TextUtils.isEmpty(conversation)) {
            mConversationField.setError(getString(R.string.required));
            return;
        }

        response(0, conversation);
    }


    /**
     * Assumes a signed-in user for the display name. Admins write at once and turn on auto-scroll.
     * Other users first ask for the instance ID token; if that fails the token stays null, the
     * message is still posted, and the sent dialog is shown either way.
     */
    private void response(int type, String conversation) {

        String name = FirebaseAuth.getInstance().getCurrentUser().getDisplayName();

        if (isAdmin) {
            mScrollToBottom = true;
            addResponse(name, type, conversation, null);
        } else {
            FirebaseInstanceId
                    .getInstance()
                    .getInstanceId()
                    .addOnCompleteListener(task -> {
                        String pushToken = null;
                        if (task.isSuccessful()) {
                            // Get new Instance ID token
                            pushToken = task.getResult().getToken();
                            Log.d(TAG, "Instance ID token received");
                        }
                        addResponse(name, type, conversation, pushToken);
                        showResponseSentDialog();
                    });
        }

    }

    /**
     * The status is READ for admin messages and UNREAD for others. Inside the transaction the
     * question is read before any write, as Firestore transactions require, and answered is set to
     * isAdmin, so an admin reply marks the question answered and a user reply marks it unanswered
     * again. The question update, the optional token document and the new message commit together
     * or not at all.
     */
    private void addResponse(String name, int type, String conversation, final String pushToken) {
        String uid = UserManagement.getUid();

        final Conversation response = new Conversation(uid, isAdmin ? StatusType.READ : StatusType.UNREAD, type, name, conversation);

        mFirestore.runTransaction((transaction) -> {
            Question question = transaction.get(mQuestionReference).toObject(Question.class);
            question.answered = isAdmin;

            // Admin messages are public at once; a user message stays private until an admin
            // publishes it.
            if (isAdmin) {
                // if admin type then display public
                response.display_public = true;
            } else if (!TextUtils.isEmpty(pushToken)) {
                // Adding the notification token to the notification collection
                Map<String, String> updates = new HashMap<>();
                updates.put("PushToken", pushToken);
                // Keyed by uid, so each user has a single token document that is replaced on each
                // reply.
                transaction.set(mPushReference.document(UserManagement.getUid()), updates);
            }

            transaction.set(mQuestionReference, question);


            transaction.set(mConversationsReference.document(), response);
            return null;
        });

        // Cleared as soon as the transaction starts, whether or not it later succeeds.
        mConversationField.setText(null);
    }


    /**
     * Called with each new version of the question. For admins the checkbox listener is attached
     * after setChecked, so on the first call setting the initial state writes nothing. A viewer
     * who is neither admin nor author is counted once: with times_opened_count 4 and no entry for
     * their uid the count becomes 5 and the uid is added, and later calls find the key and skip.
     * The reply form stays visible for admins even when the discussion is locked.
     */
    @Override
    protected void onDataChange(Question question) {
        if (isAdmin) {
            displayPublic.setEnabled(question.publishing_allowed);
            displayPublic.setChecked(question.display_public);
            displayPublic.setOnCheckedChangeListener(this);
        } else if (!UserManagement.getUid().equals(question.uid) && !question.times_opened.containsKey(UserManagement.getUid())) {
            runTransaction((updatedQuestion) -> {
                updatedQuestion.times_opened_count++;
                updatedQuestion.times_opened.put(UserManagement.getUid(), true);
            });
        }
        isAnswered = question.answered;
        isLocked = question.locked_discussion;
        mResponseForm.setVisibility(isAdmin || !question.locked_discussion ? View.VISIBLE : View.GONE);
    }

    /**
     * Each start builds a new adapter and snapshot listener, and the first snapshot delivers every
     * existing message as ADDED, so both lists are rebuilt from scratch.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Recycler view adapter / layout
        Query postsQuery = mConversationsReference
                .orderBy("timestamp", Query.Direction.ASCENDING);
        mAdapter = new ConversationAdapter(this, postsQuery);
        mConversationsRecycler.setAdapter(mAdapter);
        // Remember which question is currently open
        ConversationActivity.sQuestionOpenKey = mQuestionKey;
    }


    /**
     * Removes the snapshot listener from onStart; the upload receiver stays registered until
     * onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Clean up conversations listener
        ConversationActivity.sQuestionOpenKey = null;
        mAdapter.cleanupListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Only the cropper's request code is handled. A successful crop starts the upload, a crop
     * error shows a toast, and a cancel does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                // the resulting image data
                Uri resultUri = result.getUri();
                mFileUri = resultUri;
                // Upload file to Firebase Storage
                if (resultUri != null) {
                    uploadFromUri(resultUri);
                } else {
                    Log.w(TAG, "File URI is null");
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, R.string.taking_picture_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The service keeps uploading even if this activity goes to the background, and the result
     * comes back through mBroadcastReceiver, which also hides the spinner shown here.
     */
    private void uploadFromUri(Uri fileUri) {
        Log.d(TAG, "uploadFromUri:src:" + fileUri.toString());

        // Save the File URI
        mFileUri = fileUri;

        // Clear the last download, if any
        mDownloadUrl = null;

        // Start MyUploadService to upload the file, so that the file is uploaded
        // even if this Activity is killed or put in the background
        startService(new Intent(this, MyUploadService.class)
                .putExtra("extra_file_uri", fileUri)
                .putExtra("extra_question_key", mQuestionKey)
                .setAction("action_upload"));

        // Show loading spinner
        showProgressDialog(getString(R.string.progress_uploading));
    }

    /**
     * Requests a square crop of at least 512 by 512 pixels with guidelines shown; the result
     * arrives in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void launchCamera() {
        Log.d(TAG, "launchCamera");

        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMinCropResultSize(512, 512)
                .setAspectRatio(1, 1)
                .start(this);
    }

    /**
     * Opens the donation URL from resources with ACTION_VIEW; if no app can handle it, the
     * ActivityNotFoundException is caught and only its stack trace is printed.
     */
    private void showDonateDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.donate_to_support_application_maintenance_and_development);
        builder.setPositiveButton(R.string.donate_button,
                (dialog, id) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.donate_url))));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                });
        builder.setNegativeButton(R.string.close_button,
                (dialog, id) -> {
                    Log.d("Donate", "negative");
                });
        // Show the dialog
        builder.show();
    }

    private void showResponseSentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.respnse_sent);
        builder.setPositiveButton(R.string.close_button, null);
        // Show the dialog
        builder.show();
    }

    /**
     * On yes, onYes runs first, with a null view, so it can delete Storage files while the message
     * data is still held in memory; then the document at ref is deleted.
     */
    private void showDeleteDialog(View.OnClickListener onYes, DocumentReference ref) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_question);
        builder.setPositiveButton(R.string.yes,
                (dialog, which) -> {
                    onYes.onClick(null);
                    ref.delete();
                });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Keeps two parallel lists in the query's timestamp order: mConversationMetadata has one entry
     * per document received, with its ID and whether it is shown, and mConversations holds only
     * the shown messages. A message's adapter position equals the number of shown metadata entries
     * before it, which indexOfConversation computes.
     */
    private class ConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder> {

        private Context mContext;
        private Query mQuery;
        private ListenerRegistration mChildEventListener;

        private List<ConversationMetadata> mConversationMetadata = new ArrayList<>();
        private List<Conversation> mConversations = new ArrayList<>();

        /**
         * Listening starts here in the constructor and continues until cleanupListener is called.
         */
        public ConversationAdapter(final Context context, Query query) {
            mContext = context;
            mQuery = query;

            // Create child event listener
            mChildEventListener = mQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot documentSnapshot, FirebaseFirestoreException e) {
                    // On error the failure is logged and reported with a toast, and no changes
                    // from this event are applied.
                    if (e != null) {
                        Log.w(TAG, "onEvent:error", e);
                        onCancelled(e);
                        return;
                    }
                    Log.d(TAG, "onEvent:numChanges:" + documentSnapshot.getDocumentChanges().size());
                    for (DocumentChange dc : documentSnapshot.getDocumentChanges()) {
                        switch (dc.getType()) {
                            case ADDED:
                                onDocumentAdded(dc);
                                break;
                            case MODIFIED:
                                onDocumentModified(dc);
                                break;
                            case REMOVED:
                                onDocumentRemoved(dc);
                                break;
                        }
                    }
                }
            });
        }


        /**
         * Appends to the end of both lists. A message is shown if the viewer is an admin, the
         * message is public, or the viewer wrote it; a private message from another user is
         * tracked in the metadata list only. A document that does not convert is never tracked, so
         * later events for it are logged as unknown.
         */
        public void onDocumentAdded(DocumentChange change) {
            DocumentSnapshot document = change.getDocument();
            Log.d(TAG, "onChildAdded:" + document.getId());

            Conversation conversation = document.toObject(Conversation.class);
            if (conversation == null) {
                return;
            }
            String reference = document.getId();
            boolean display = isAdmin || conversation.display_public || UserManagement.getUid().equals(conversation.uid);
            this.mConversationMetadata.add(new ConversationMetadata(reference, display));
            if (display) {
                // Add the Conversation
                this.mConversations.add(conversation);
                this.notifyItemInserted(mConversations.size() - 1);
                if (mScrollToBottom) {
                    mConversationsRecycler.scrollToPosition(mConversations.size() - 1);
                }
            }
        }

        /**
         * Example: with metadata [A shown, B hidden, C shown], C is at position 1, and hidden B
         * also gets 1, the slot it would take. If B becomes public it is inserted at 1 ahead of C;
         * if C becomes private, position 1 is removed.
         */
        public void onDocumentModified(DocumentChange change) {
            DocumentSnapshot document = change.getDocument();
            Log.d(TAG, "onChildChanged:" + document.getId());

            // A conversation has changed, use the key to determine if we are displaying this
            // conversation and if so displayed the changed conversation.
            Conversation newComment = document.toObject(Conversation.class);
            if (newComment == null) {
                return;
            }
            String conversationKey = document.getId();
            // Returns -1 only when the key was never tracked.
            int conversationIndex = indexOfConversation(conversationKey);
            if (conversationIndex > -1) {
                boolean display = isAdmin || newComment.display_public || UserManagement.getUid().equals(newComment.uid);
                // Never null here, since a non-negative index means the key was found.
                ConversationMetadata metadata = getConversationMetadata(conversationKey);
                boolean wasDisplaying = metadata.display;
                // Display can flip both ways when display_public changes. The three branches keep
                // mConversations and the adapter notifications in step with the new flag, and the
                // flag is stored afterwards. A message hidden before and after has no row to change.
                if (!display && wasDisplaying) {
                    // Remove data from the list & notify the adapter
                    this.mConversations.remove(conversationIndex);
                    this.notifyItemRemoved(conversationIndex);
                } else if (display && !wasDisplaying) {
                    // Add data to the list & notify the adapter
                    this.mConversations.add(conversationIndex, newComment);
                    this.notifyItemInserted(conversationIndex);
                } else if (display) {
                    // Replace the data in the list & notify the adapter
                    this.mConversations.set(conversationIndex, newComment);
                    this.notifyItemChanged(conversationIndex);
                }
                metadata.display = display;
            } else {
                Log.w(TAG, "onChildChanged:unknown_child:" + conversationKey);
            }
        }


        /**
         * Both the metadata entry and the shown row are removed; the shown row only exists if the
         * entry was marked as displayed.
         */
        public void onDocumentRemoved(DocumentChange change) {
            DocumentSnapshot document = change.getDocument();
            Log.d(TAG, "onChildRemoved:" + document.getId());

            // A conversation has been removed, use the key to determine if we are displaying this
            // conversation and if so remove it.
            Conversation conversation = document.toObject(Conversation.class);
            String conversationKey = document.getId();
            // equals compares only ref, so the false display flag in this probe does not affect
            // the lookup.
            int metadataIndex = this.mConversationMetadata.indexOf(new ConversationMetadata(conversationKey, false));
            if (metadataIndex > -1) {
                // Position among the displayed conversations
                int conversationIndex = indexOfConversation(conversationKey);
                ConversationMetadata metadata = this.mConversationMetadata.remove(metadataIndex);
                // Remove data from the list & notify the adapter
                if (conversationIndex > -1 && metadata.display) {
                    this.mConversations.remove(conversationIndex);
                    this.notifyItemRemoved(conversationIndex);
                }
            } else {
                Log.w(TAG, "onChildRemoved:unknown_child:" + conversationKey);
            }
        }


        /**
         * Only logs and shows a toast; the existing rows stay as they are.
         */
        public void onCancelled(FirebaseFirestoreException databaseError) {
            Log.w(TAG, "postConversations:onCancelled", databaseError);
            Toast.makeText(mContext, "Failed to load data.", Toast.LENGTH_SHORT).show();
        }

        /**
         * The message type doubles as the view type, so text rows and image rows are recycled
         * separately.
         */
        @Override
        public int getItemViewType(int position) {
            return mConversations.get(position).message_type;
        }

        @Override
        public ConversationViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int type) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view;
            // Type 0 uses the text layout; any other value uses the image layout.
            if (type == 0) {
                view = inflater.inflate(R.layout.item_conversation, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_conversation_image, parent, false);
            }

            return new ConversationViewHolder(view);
        }

        /**
         * The author label uses the sender's name when the conversation type is 1, otherwise the
         * question_content string. In the admin branch, mConversationMetadata.get(position) lines
         * up with mConversations because admins show every message, so the two lists match index
         * for index.
         */
        @Override
        public void onBindViewHolder(ConversationViewHolder holder, final int position) {
            final Conversation conversation = mConversations.get(position);
            holder.authorView.setText((conversation.type == 1 ? conversation.name : getString(R.string.question_content)) + ":");
            if (getItemViewType(position) == 0) {
                holder.bodyView.setText(conversation.message);
            } else {
                // Part 0 of an image message is the download URL; the no_img placeholder shows
                // while it loads.
                String url = conversation.message.split(PHOTO_SPLITTER)[0];
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.no_img);
                Glide.with(ConversationActivity.this)
                        .applyDefaultRequestOptions(options)
                        .load(url)
                        .into(holder.photoView);
                // Opens the full-screen viewer with a shared-element transition named "transition"
                // from the tapped image.
                holder.photoView.setOnClickListener(view -> {
                    ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.
                            makeSceneTransitionAnimation(ConversationActivity.this, view, "transition");

                    Intent intent = new Intent(view.getContext(), FullScreenImageActivity.class);
                    intent.putExtra("PHOTO_URL_EXTRA", conversation.message.split(PHOTO_SPLITTER)[0]);
                    ActivityCompat.startActivity(ConversationActivity.this, intent, transitionOptions.toBundle());
                });
            }
            if (isAdmin) {
                final DocumentReference reference = mConversationsReference.document(mConversationMetadata.get(position).ref);
                holder.publishConversation.setVisibility(View.VISIBLE);
                // The listener is cleared before setChecked, so a recycled holder's old listener
                // cannot write this row's state to another message.
                holder.publishConversation.setOnCheckedChangeListener(null);
                holder.publishConversation.setChecked(conversation.display_public);
                // Each toggle writes display_public on this message; the snapshot listener then
                // reports the change and the lists follow.
                holder.publishConversation.setOnCheckedChangeListener((compoundButton, checked) ->
                        runTransaction(reference, Conversation.class, (newConversation) ->
                                newConversation.display_public = checked));
                holder.deleteConversation.setVisibility(View.VISIBLE);
                holder.deleteConversation.setOnClickListener(button -> showDeleteDialog(v -> {
                    // delete images on Firebase storage
                    if (conversation.message_type == 1) {
                        String imageName = conversation.message.split(PHOTO_SPLITTER)[1];
                        FirebaseStorage
                                .getInstance()
                                .getReference()
                                .child("photos")
                                .child(mQuestionKey)
                                .child(imageName)
                                .delete();
                    }
                }, reference));
                // Admin rows never use the pending icon.
                return;
            }
            // Non-admins see the pending icon on their own messages until an admin makes them
            // public.
            if (conversation.display_public) {
                holder.pendingIcon.setVisibility(View.GONE);
            } else {
                holder.pendingIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mConversations.size();
        }

        /**
         * Safe to call more than once, since the registration is nulled after removal.
         */
        public void cleanupListener() {
            if (mChildEventListener != null) {
                mChildEventListener.remove();
                mChildEventListener = null;
            }
        }

        /**
         * Counts shown entries before the key, so hidden entries return the position they would
         * take if shown; returns -1 if the key is not tracked.
         */
        private int indexOfConversation(String conversationKey) {
            int index = 0;
            for (ConversationMetadata metadata : mConversationMetadata) {
                if (metadata.ref.equals(conversationKey)) {
                    return index;
                } else if (metadata.display) {
                    index++;
                }
            }
            return -1;
        }

        /**
         * Returns the first entry with this ID, or null if none.
         */
        private ConversationMetadata getConversationMetadata(String conversationKey) {
            for (ConversationMetadata metadata : mConversationMetadata) {
                if (metadata.ref.equals(conversationKey)) {
                    return metadata;
                }
            }
            return null;
        }

        /**
         * Equality uses only the document ID, so indexOf can find an entry with a probe whose
         * display flag is arbitrary.
         */
        private class ConversationMetadata {
            String ref;
            boolean display;

            ConversationMetadata(String conversationKey, boolean display) {
                this.ref = conversationKey;
                this.display = display;
            }

            @Override
            public boolean equals(Object obj) {
                if (obj == null) {
                    return false;
                }
                ConversationMetadata model = (ConversationMetadata) obj;
                return model.ref.equals(this.ref);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean display) {
        runTransaction((question) -> question.display_public = display);
    }
}
