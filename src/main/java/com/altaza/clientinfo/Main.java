/*
 * Wires the module together from a properties file, then serves typed commands. Both services
 * share one persistDir, and the control centre's host and port become the link in
 * GlobleStaticHandler before any service or task runs. Each start-up task gets init and then
 * start, the client task first, and an exception from either ends main. The loop then reads
 * standard input until end of stream and looks up each first word in a map of named commands.
 */
package com.altaza.clientinfo;

import com.altaza.framework.base.BaseTask;
import com.altaza.framework.base.ICommand;
import com.altaza.framework.network.Invoker;
import com.altaza.framework.network.NetworkUnit;
import com.altaza.framework.util.GlobleStaticHandler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The start: reads the settings file given as the first argument, creates the services, runs the
 * start-up tasks, then executes the commands typed on standard input, one a line: name [param].
 */
public class Main {

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            settings.load(in);
        }
        String persistDir = settings.getProperty("persistDir");

        Invoker invoker = new Invoker();
        invoker.setHost(settings.getProperty("controlHost"));
        // A missing or non-numeric controlPort makes parseInt throw, so start-up stops here.
        invoker.setPort(Integer.parseInt(settings.getProperty("controlPort")));
        NetworkUnit networkUnit = new NetworkUnit();
        networkUnit.setInvoker(invoker);
        GlobleStaticHandler.networkUnit = networkUnit;

        IClientVerifyService clientVerifyService;
        // Any value other than "demo", including an unset key, picks the XML service; only that
        // one gets persistDir, the command and an init call here.
        if ("demo".equals(settings.getProperty("clientVerifyService", "xml"))) {
            clientVerifyService = new ClientVerifyServiceDemo();
        } else {
            XmlClientVerifyService xmlService = new XmlClientVerifyService();
            xmlService.setPersistDir(persistDir);
            xmlService.setCmd(settings.getProperty("clientVerifyCmd"));
            xmlService.init();
            clientVerifyService = xmlService;
        }
        // No init is called here; the EC task's init and start bring the library into memory.
        XmlEcVerifyService ecVerifyService = new XmlEcVerifyService();
        ecVerifyService.setPersistDir(persistDir);

        ClientVerifyServiceTask clientTask = new ClientVerifyServiceTask();
        clientTask.setVerifyService(clientVerifyService);
        EcVerifyServiceTask ecTask = new EcVerifyServiceTask();
        ecTask.setVerifyService(ecVerifyService);
        for (BaseTask task : new BaseTask[] { clientTask, ecTask }) {
            task.init();
            task.start();
        }

        Map<String, ICommand<?>> commands = new HashMap<String, ICommand<?>>();
        ClientVerifyCmd clientVerifyCmd = new ClientVerifyCmd();
        clientVerifyCmd.setClientVerifyService(clientVerifyService);
        commands.put("clientVerify", clientVerifyCmd);
        EcVerifyCmd ecVerifyCmd = new EcVerifyCmd();
        ecVerifyCmd.setClientVerifyService(ecVerifyService);
        commands.put("ecVerify", ecVerifyCmd);
        // Two separate instances are needed because the status is held in the command: true is
        // registered as setEcVerify and false as cancelEcVerify.
        for (boolean status : new boolean[] { true, false }) {
            ChangeEcVerifyCmd changeCmd = new ChangeEcVerifyCmd();
            changeCmd.setStatus(status);
            changeCmd.setClientVerifyService(ecVerifyService);
            commands.put(status ? "setEcVerify" : "cancelEcVerify", changeCmd);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = reader.readLine()) != null) {
            // Splits the line into at most two parts, the name and the rest as the parameter.
            // "setEcVerify 2" gives the name setEcVerify and the param "2", while a blank line
            // gives the empty name and prints "unknown command: ".
            String[] words = line.trim().split("\\s+", 2);
            ICommand<?> command = commands.get(words[0]);
            if (command == null) {
                System.out.println("unknown command: " + words[0]);
            } else {
                System.out.println(words[0] + " " + command.execute(words.length > 1 ? words[1] : null));
            }
        }
    }
}
