/*
 * Drive client whose folderNames, backup and export, the backup service passes to loadBaseFolders.
 */
package com.britenex.bravavio.mod.export;

import com.britenex.share.mod.api.google.DriveClient2;

public class BackupFolders extends DriveClient2 {

	public static final String[] folderNames = {"backup", "export"};
	
	public BackupFolders() {
		super();
	};
	
	public BackupFolders(String accessToken) {
		super(accessToken);
	}
	
}
