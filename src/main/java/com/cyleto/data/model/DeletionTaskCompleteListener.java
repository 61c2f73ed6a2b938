package com.cyleto.data.model;

/**
 * Told of each removed item (its position in the shown list) and of the end of a Deletion.
 */
public interface DeletionTaskCompleteListener {
    void updateView(int position);

    void onTaskComplete(Global.DELETION_STATUS status);
}
