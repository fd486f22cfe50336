package EvveRo;

public interface ConfigComponent28 extends ConfigComponent {}
