package com.ralretec.microcampus.ui.score;

/**
 * Implemented by ScoreQueryActivity, which closes itself in onScoreClose.
 */
public interface ScoreCloseListener {
	public void onScoreClose();
}
