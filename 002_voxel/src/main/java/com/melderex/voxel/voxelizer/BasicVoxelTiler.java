/*
 * Implements VoxelTiler by running Voxel3DTiler on the input and output paths taken from the
 * shared GlobalOptions instance.
 */
package com.melderex.voxel.voxelizer;

import com.melderex.voxel.command.GlobalOptions;
import com.melderex.voxel.tiler.Voxel3DTiler;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class BasicVoxelTiler implements VoxelTiler {
    private final GlobalOptions globalOptions;

    public BasicVoxelTiler() {
        this.globalOptions = GlobalOptions.getInstance();
    }

    @Override
    public void tile() {
        Voxel3DTiler tiler = new Voxel3DTiler();
        // The paths are read when tile runs, not at construction, so any changes to the options
        // made before this call take effect.
        String inputFolder = globalOptions.getInputPath();
        String outputPath = globalOptions.getOutputPath();

        tiler.run(inputFolder, outputPath);
    }
}
