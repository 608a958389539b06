package ir.torretra.dubsman1.activity;

class MixSaveCallback implements PathCallback {
    final MixSaveClickListener parent;

    MixSaveCallback(MixSaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPathReady(String path) {
        // Saves the mix to the chosen path through MixCreateTask.execute().
        new MixCreateTask(parent.activity, path).execute();
    }
}
