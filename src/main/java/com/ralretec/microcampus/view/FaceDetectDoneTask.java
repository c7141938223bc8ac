package com.ralretec.microcampus.view;

class FaceDetectDoneTask
  implements Runnable
{
  final FaceDetectTask task;

  FaceDetectDoneTask(FaceDetectTask task)
  {
    this.task = task;
  }

  /**
   * Runs on the handler's thread. hasSeveralFaces is true only when more than one face was found.
   * The first crop box receives focus.
   */
  public void run()
  {
    this.task.owner.hasSeveralFaces = (this.task.faceCount > 1);
    this.task.cropToFace();
    this.task.owner.cropView.invalidate();
    if (this.task.owner.cropView.cropBoxes.size() > 0)
    {
      this.task.owner.cropHighlight = this.task.owner.cropView.cropBoxes.get(0);
      this.task.owner.cropHighlight.setFocus(true);
    }
  }
}
