/*
 * A single static instance shared by the whole program; VoxelMain writes both paths into it before
 * the pipeline starts, and they are null until then.
 */
package com.melderex.voxel.command;

import lombok.Getter;
import lombok.Setter;

/**
 * The one shared set of command options, filled by VoxelMain.
 */
@Getter
@Setter
public class GlobalOptions {
    private static final GlobalOptions instance = new GlobalOptions();

    private String inputPath;
    private String outputPath;

    public static GlobalOptions getInstance() {
        return instance;
    }
}
