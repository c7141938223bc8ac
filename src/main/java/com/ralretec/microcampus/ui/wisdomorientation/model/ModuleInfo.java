/*
 * Holds a module name and an integer status, read and written through the BdModuleName and Status
 * accessors.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

public class ModuleInfo {
	private String moduleName;
	private int status;
	
	public String getBdModuleName(){
		return moduleName;
	}
	
	public void setBdModuleName(String moduleNameS){
		this.moduleName = moduleNameS;
	}
	
	public int getStatus(){
		return status;
	}
	
	public void setStatus(int statusI){
		this.status = statusI;
	}
	
}
