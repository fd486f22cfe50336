package EvveRo;

public interface ConfigComponent98 extends ConfigComponent {}
