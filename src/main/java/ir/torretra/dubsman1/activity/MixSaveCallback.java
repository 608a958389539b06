package ir.torretra.dubsman1.activity;

class MixSaveCallback implements RenameListener {
    final MixSaveClickListener parent;

    MixSaveCallback(MixSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPathReady(String path) {
        // Saves the mix to the chosen path through MixSaveTask.execute().
        new MixSaveTask(parent.activity, path).execute();
    }
}
