package com.ralretec.microcampus.ui.score;

/**
 * Implemented by ScoreQueryActivity, which closes itself in onPraiseFinished.
 */
public interface ScoreCloseListener {
	public void onPraiseFinished();
}
