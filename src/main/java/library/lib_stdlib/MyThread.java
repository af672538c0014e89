/*
 * Runs one named program on its own JccVM: the constructor parses and disassembles the shared
 * bytecode from Main, and run starts the program.
 */
package library.lib_stdlib;

import App.Main;

import runtime.JccVM;

class MyThread implements Runnable {
	private String programName = "";
	private JccVM vm = new JccVM(Main.singleton.bytecode);
	
	public MyThread(String programName) {
		this.programName = programName;
		        
		try {
			vm.parse();
			vm.disasm();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public void run() {
    	vm.startProgram(programName); 
	}
}
