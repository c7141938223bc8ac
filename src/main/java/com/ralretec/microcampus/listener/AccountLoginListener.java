/*
 * Callback that hands one ResourceItem to its implementer through onAccountResult.
 */
package com.ralretec.microcampus.listener;

import com.ralretec.microcampus.ui.account.model.ResourceItem;

public interface AccountLoginListener {

	public void onAccountResult(ResourceItem resourceItem);
}
