/*
 * A vertical editor that keeps text fields and image items as its direct children, with an
 * EditText as the current insertion point. Public insert and append methods place new fields and
 * image items around the focused or last field. normalizeChildren then merges neighbouring text
 * fields and makes sure a text field comes last. Each image item is a RelativeLayout whose tag
 * holds its path. getItems reads the children in order to rebuild the content as text and image
 * entries.
 */
package com.welsavex.client.common.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.welsavex.R;
import com.welsavex.glide.ImageLoader;
import com.welsavex.util.DensityUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The layout itself owns all child views. currentEditText must be one of its children for
 * index-based inserts to land next to it; methods reassign it whenever they create or focus a new
 * field.
 */
public class RichEditorLayout extends LinearLayout {
    private int minHeight;
    private int itemEditLeftMargin;
    private int itemEditTopMargin;
    private int itemEditRightMargin;
    private int itemEditBottomMargin;
    private EditText currentEditText;
    private String hint;
    /**
     * Running sequence shared by text fields and image views; each created view takes the next
     * value as its tag, so tags stay distinct across both kinds.
     */
    private int tagCounter = 0;
    private int textSize;
    private int textColor;

    public RichEditorLayout(Context context) {
        this(context, null);
    }

    public RichEditorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichEditorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read before initEditor, because the first field copies the margins,
        // text size, colour and hint from these fields.
        readAttributes(context, attrs, defStyleAttr);
        initEditor();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.RichEditorLayout, defStyleAttr, 0);

        // Indices into the RichEditorLayout styleable
        itemEditLeftMargin = typedArray.getInt(1, DensityUtils.dp(0));
        itemEditTopMargin = typedArray.getInt(2, DensityUtils.dp(0));
        itemEditRightMargin = typedArray.getInt(3, DensityUtils.dp(0));
        itemEditBottomMargin = typedArray.getInt(4, DensityUtils.dp(0));
        hint = typedArray.getString(5);
        minHeight = typedArray.getInt(7, DensityUtils.dp(170));
        textSize = typedArray.getInt(6, 14);
        textColor = typedArray.getColor(0,
                getResources().getColor(R.color.text_color_default));
        typedArray.recycle();
    }

    private void initEditor() {
        setOrientation(LinearLayout.VERTICAL);
        // The starting field is the only one that gets the styled hint; later fields are created
        // with a null hint.
        EditText editText = createEditText(hint, "");
        addView(editText);
        currentEditText = editText;
    }

    /**
     * Builds a transparent, top-aligned field full-width in the layout, with the configured
     * margins, colour and size. A null or empty hint leaves the default hint untouched. The field
     * is not added to the layout here.
     */
    private EditText createEditText(String hint, String content) {
        EditText editText = new AppCompatEditText(getContext());

        editText.setGravity(Gravity.TOP);
        editText.setCursorVisible(true);
        editText.setBackgroundResource(android.R.color.transparent);
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        editText.setTag(tagCounter++);

        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        editText.setText(content);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = itemEditLeftMargin;
        layoutParams.topMargin = itemEditTopMargin;
        layoutParams.rightMargin = itemEditRightMargin;
        layoutParams.bottomMargin = itemEditBottomMargin;
        editText.setLayoutParams(layoutParams);

        return editText;
    }

    /**
     * Adds text at the end of the content. Null or empty text is ignored. With only the starting
     * field present, the text is written only when that field is empty. Otherwise it joins the
     * last field, or a new focused field is appended after a trailing image.
     */
    public void appendText(String text) {
        if (TextUtils.isEmpty(text)) return;

        View firstView = getChildAt(0);
        if (getChildCount() == 1 && firstView == currentEditText) {
            EditText editText = (EditText) firstView;
            if (editText.getText().length() == 0) {
                editText.setText(text);
            }
        } else {
            View currentView = getChildAt(getChildCount() - 1);
            if (currentView instanceof EditText) {
                EditText editText = (EditText) currentView;
                editText.append(text);
            } else {
                EditText editText = createEditText(null, text);
                currentEditText = editText;
                currentEditText.requestFocus();
                addView(editText);
            }
        }
        normalizeChildren();
    }

    /**
     * Appends an image at the end, keeping a text field after it. If the last child is a field,
     * the image goes after it and a new focused field follows. Otherwise a field is placed first
     * and the image after it, and normalizeChildren appends the trailing field. An empty layout
     * has a null last child, so it takes the second path.
     */
    public void insertImage(String url) {
        clearHint();

        int childCount = getChildCount();
        if (getChildAt(childCount - 1) instanceof EditText) {
            addImageView(childCount, url);
            childCount++;
            currentEditText = createEditTextAt(childCount, "");
            currentEditText.requestFocus();
            currentEditText.setSelection(currentEditText.length());
        } else {
            currentEditText = createEditTextAt(childCount, "");
            currentEditText.requestFocus();
            currentEditText.setSelection(currentEditText.length());
            childCount++;
            addImageView(childCount, url);
        }

        normalizeChildren();
    }

    /**
     * Merges adjacent EditTexts and makes sure the last child is an EditText.
     */
    private void normalizeChildren() {
        // childCount is read once, so after a removal the loop may look past the real end;
        // getChildAt then returns null and the instanceof checks fail. Example: [A, B, image]
        // moves B's text to the end of A and removes B. Then i-- checks A again, now next to the
        // image.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            View nextChild = getChildAt(i + 1);

            if (child instanceof EditText && nextChild instanceof EditText) {
                String nextContent = ((EditText) nextChild).getText().toString();
                ((EditText) child).append(nextContent);
                removeView(nextChild);
                // Stepping back re-checks the same field, so a run of three or more fields merges
                // into one in a single pass.
                i--;
            }
        }

        View lastView = getChildAt(getChildCount() - 1);
        if (!(lastView instanceof EditText)) {
            addView(createEditText(null, ""));
        }
    }

    /**
     * Splits the focused field at the cursor and places an image item built from the given string
     * after the text before the cursor, through insertTextAtCursor.
     */
    public void insertText(String text) {
        clearHint();
        insertTextAtCursor(text);
        normalizeChildren();
    }

    /**
     * Splits the focused field at the cursor and inserts all images there, in list order. Each
     * image is placed at index + 1, and the list is walked backwards, so each new image lands
     * ahead of the ones already placed. If the field is empty, each image goes to the field's own
     * index, before it. Example: one field "abcdef" with the cursor at 3 and two images gives
     * "abc", image 0, an empty field, image 1, "def". Text around the cursor is trimmed.
     */
    public void insertImages(List<BaseMedia> imageItems) {
        clearHint();
        if (getFocusEditText() != null) {
            currentEditText = getFocusEditText();
        }

        String oldText = currentEditText.getText().toString();
        int selectStart = currentEditText.getSelectionStart();
        String textBefore = oldText.substring(0, selectStart).trim();
        // If no field has focus and currentEditText is no longer a child, indexOfChild returns -1.
        int index = indexOfChild(currentEditText);

        currentEditText.setText(textBefore);
        String textAfter = oldText.substring(selectStart).trim();

        int imageSize = imageItems.size();
        for (int i = imageSize - 1; i >= 0; i--) {
            BaseMedia mediaItem = imageItems.get(i);

            if (oldText.length() == 0 && textBefore.length() == 0) {
                insertImageAt(index, mediaItem.getPath());
            } else {
                // The text after the cursor gets its own field only when the edited field is the
                // last child or that text is non-empty. This happens once, on the last pass.
                if ((getChildCount() - 1 == index) || textAfter.length() > 0) {
                    if (i == 0) {
                        insertTextAt(index, textAfter, imageSize);
                    }
                }
                insertImageAt(index + 1, mediaItem.getPath());
            }
        }
    }

    /**
     * Puts the text after the cursor past the slots the images and their separating fields will
     * take: index + 2 * size - 1, which is 3 for index 0 and two images. normalizeChildren then
     * merges it with any neighbouring field.
     */
    private void insertTextAt(int index, String newText, int size) {
        currentEditText = createEditTextAt(index + size + size - 1, newText);
        currentEditText.requestFocus();
        currentEditText.setSelection(currentEditText.getText().length());
        normalizeChildren();
    }

    /**
     * 在游标所在位置插入EditText和图片
     */
    private void insertTextAtCursor(String imgUrl) {
        if (getFocusEditText() != null) {
            currentEditText = getFocusEditText();
        }

        String oldText = currentEditText.getText().toString();
        int selectStart = currentEditText.getSelectionStart();
        String textBefore = oldText.substring(0, selectStart).trim();
        int index = indexOfChild(currentEditText);

        if (oldText.length() == 0 && textBefore.length() == 0) {
            insertImageAt(index, imgUrl);
        } else {
            currentEditText.setText(textBefore);

            String textAfter = oldText.substring(selectStart).trim();
            if ((getChildCount() - 1 == index) || textAfter.length() > 0) {
                currentEditText = createEditTextAt(index + 1, textAfter);
                currentEditText.requestFocus();
                currentEditText.setSelection(currentEditText.getText().length());
            }
            insertImageAt(index + 1, imgUrl);
        }
    }

    /**
     * Scans every child and keeps the last field that has focus, or null when none does, so
     * callers keep the old currentEditText in that case.
     */
    private EditText getFocusEditText() {
        EditText editText = null;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            editText = (view instanceof EditText) && view.hasFocus() ? (EditText) view : editText;
        }
        return editText;
    }

    /**
     * 根据图片imgUrl 在index位置添加显示
     */
    private void insertImageAt(int index, String imgUrl) {
        if (index >= 0) {
            if (getChildAt(index) instanceof RelativeLayout) {
                EditText editText = createEditTextAt(index, "");
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                currentEditText = editText;
            }
            // When index is 0, getChildAt(-1) returns null, so this check fails.
            if (getChildAt(index - 1) instanceof RelativeLayout) {
                EditText editText = createEditTextAt(index, "");
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                currentEditText = editText;
                index++;
            }
        }
        addImageView(index, imgUrl);
    }

    private void addImageView(int index, String url) {
        // The image view is the item's first child, the delete button its second; isEmpty relies
        // on this order when it reads the image view's tag.
        RelativeLayout relativeLayout = createImageItem();

        ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
        ImageLoader.with(getContext())
                .load(url)
                .into(imageView);
        // The path stored as the item's tag is what getItems and getImagePathList return, and the
        // delete listener checks for it.
        relativeLayout.setTag(url);
        addView(relativeLayout, index);
        normalizeChildren();
    }

    /**
     * Shared by the delete buttons of all image items. The clicked view's parent is the image
     * item. Removing the item would leave two fields side by side, so the following field's text
     * is first moved into the preceding one, which takes focus with the cursor at its end.
     */
    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            RelativeLayout parentView = (RelativeLayout) v.getParent();
            if (parentView == null) return;
            Object tag = parentView.getTag();

            if (tag != null) {
                int index = indexOfChild(parentView);

                View lastView = getChildAt(index - 1);
                // Guards the upper end; at the lower end getChildAt(index - 1) returns null for
                // index 0.
                View nextView = index + 1 <= getChildCount() - 1 ? getChildAt(index + 1) : null;

                // Merge the texts around the removed image into one EditText
                boolean hasNextEditText = nextView instanceof EditText;
                if (hasNextEditText && (lastView instanceof EditText)) {
                    EditText lastEditText = (EditText) lastView;
                    EditText nextEditText = (EditText) nextView;
                    lastEditText.append(nextEditText.getText().toString());
                    lastEditText.requestFocus();
                    lastEditText.setSelection(lastEditText.length());
                    currentEditText = lastEditText;
                    removeView(nextEditText);
                }
                removeView(parentView);
            }
        }
    };

    /**
     * Builds one image item: a centre-cropped image filling the RelativeLayout, with a delete
     * button pinned top-right, 10dp from the top and right edges.
     */
    private RelativeLayout createImageItem() {
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setTag(tagCounter++);

        RelativeLayout.LayoutParams deleteIvLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        deleteIvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteIvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteIvLayoutParams.setMargins(0, DensityUtils.dp(10),
                DensityUtils.dp(10), 0);
        ImageView deleteImageView = new ImageView(getContext());
        deleteImageView.setOnClickListener(deleteClickListener);
        deleteImageView.setImageResource(R.drawable.act_detail_information_close);
        deleteImageView.setLayoutParams(deleteIvLayoutParams);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.addView(imageView);
        relativeLayout.addView(deleteImageView);

        return relativeLayout;
    }

    /**
     * The second argument becomes the field's text, not its hint; the field is created with a null
     * hint and inserted at the given position.
     */
    private EditText createEditTextAt(int index, String hint) {
        EditText editText = createEditText(null, hint);
        addView(editText, index);
        return editText;
    }

    /**
     * Blanks the hint when the layout holds only the starting field and it is empty, so content
     * inserted by other methods does not sit beside the hint text.
     */
    private void clearHint() {
        View firstView = getChildAt(0);
        if (getChildCount() == 1 && firstView == currentEditText) {
            EditText editText = (EditText) firstView;
            currentEditText = editText;
            if (editText.getText().length() <= 0) {
                editText.setHint("");
            }
        }
    }

    /**
     * Converts children in order into entries: each field becomes a content entry with its raw,
     * untrimmed text, and each image item becomes an image entry carrying the path stored as its
     * tag. Other view types are skipped.
     */
    public List<EditorItem> getItems() {
        List<EditorItem> dataList = new LinkedList<>();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof EditText) {
                String itemContent = ((EditText) view).getText().toString();
                EditorItem editData = new EditorItem();
                editData.setContent(itemContent);
                editData.setType(EditorItem.ItemType.CONTENT);
                dataList.add(editData);
            } else if (view instanceof RelativeLayout) {
                String tag = (String) view.getTag();
                EditorItem editData = new EditorItem();
                editData.setImagePath(tag);
                editData.setType(EditorItem.ItemType.IMAGE);
                dataList.add(editData);
            }
        }
        return dataList;
    }

    public List<String> getImagePathList() {
        List<String> picPathList = new LinkedList<>();
        List<EditorItem> editDataList = getItems();
        for (EditorItem item : editDataList) {
            if (item.getType() == EditorItem.ItemType.IMAGE) {
                picPathList.add(item.getImagePath());
            }
        }
        return picPathList;
    }

    /**
     * Rebuilds the full entry list on every call, so the cost grows with the number of children.
     */
    public int getImageListSize() {
        List<EditorItem> editDataList = getItems();
        int size = 0;
        for (EditorItem item : editDataList) {
            if (item.getType() == EditorItem.ItemType.IMAGE) {
                size++;
            }
        }
        return size;
    }

    /**
     * True when every field is blank after trimming and no image item is present. An image item
     * counts as content because its inner image view's tag is a counter value, whose string form
     * is never empty.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof ImageView)
                continue;

            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                String content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    isEmpty = false;
                    break;
                }
            } else if (view instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                ImageView imageView = (ImageView) relativeLayout.getChildAt(0);
                String tag = imageView.getTag().toString();
                if (!TextUtils.isEmpty(tag)) {
                    isEmpty = false;
                    break;
                }
            }
        }
        return isEmpty;
    }

    public int getItemEditLeftMargin() {
        return itemEditLeftMargin;
    }

    /**
     * The setters change only later fields; fields already created keep their layout params.
     */
    public void setItemEditLeftMargin(int itemEditLeftMargin) {
        this.itemEditLeftMargin = itemEditLeftMargin;
    }

    public int getItemEditTopMargin() {
        return itemEditTopMargin;
    }

    public void setItemEditTopMargin(int itemEditTopMargin) {
        this.itemEditTopMargin = itemEditTopMargin;
    }

    public int getItemEditRightMargin() {
        return itemEditRightMargin;
    }

    public void setItemEditRightMargin(int itemEditRightMargin) {
        this.itemEditRightMargin = itemEditRightMargin;
    }

    public int getItemEditBottomMargin() {
        return itemEditBottomMargin;
    }

    public void setItemEditBottomMargin(int itemEditBottomMargin) {
        this.itemEditBottomMargin = itemEditBottomMargin;
    }
}
